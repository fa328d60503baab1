/*
 * Robolectric test that, for each listed binding class, calls its static inflate(LayoutInflater,
 * ViewGroup, boolean) by reflection with attachToParent true. It then checks the parent's first
 * child is the binding's root. Finally it walks the binding's public fields recursively, requiring
 * each to be non-null and treating any non-View value as an included binding with a root of its
 * own.
 */
package app.ui.binding;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import co.valmera.gravity.R;

@RunWith(RobolectricTestRunner.class)
public class ViewBindingsTest {

    @Test
    public void eachBindingInflatesItsLayoutAttachesItsRootAndFindsEveryView() throws Exception {
        Class<?>[] bindings = {ActivityBatchDetailsBinding.class, AddSceneImageBinding.class,
                CallHelpBottomSheetBinding.class, FragmentPracticeTestQuestionPaperBinding.class,
                ItemStudyMaterialBinding.class, ItemTemplateFormInputFieldBinding.class, OverviewBinding.class,
                SelectedImageItemBinding.class, StudentBatchItemBinding.class};
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        for (Class<?> type : bindings) {
            // A new parent for each class keeps index 0 pointing at that class's root alone.
            FrameLayout parent = new FrameLayout(context);
            // Reflection lets one loop cover classes that share no static interface. invoke gets a
            // null target because inflate is static.
            Object binding = type.getMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class)
                    .invoke(null, LayoutInflater.from(context), parent, true);
            assertSame(type.getSimpleName(), parent.getChildAt(0), root(binding));
            assertEveryViewBound(binding);
        }
    }

    private static View root(Object binding) {
        return ((ViewBinding) binding).getRoot();
    }

    /** Public fields are views or the bindings of includes (ContentItemBinding is only reached so). */
    private static void assertEveryViewBound(Object binding) throws IllegalAccessException {
        // Static fields are not skipped here, so any public static field on a binding would also
        // have to be non-null.
        for (Field field : binding.getClass().getFields()) {
            Object value = field.get(binding);
            assertNotNull(binding.getClass().getSimpleName() + "." + field.getName(), value);
            if (!(value instanceof View)) {
                // root() casts to ViewBinding, so a public field that is neither a View nor a
                // binding fails with a ClassCastException.
                assertNotNull(root(value));
                assertEveryViewBound(value);
            }
        }
    }
}
