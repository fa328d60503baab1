package co.valmera.app;

import android.app.Application;
import android.content.Context;

import co.valmera.app.ui.base.ActivityComponent;
import co.valmera.app.ui.base.DaggerActivityComponent;
import co.valmera.app.utils.rx.RxBus;
import co.valmera.app.utils.rx.SocketEventBus;
import co.valmera.app.ui.common.chat.ChatApiManager;
import com.surveymonkey.surveymonkeyandroidsdk.SMFeedbackFragment;
import core.app.main.utils.LanguagePreferences;
import core.app.main.utils.LocaleHelper;

/**
 * The application named in the manifest: it builds the object graph (the Dagger component with the
 * data manager) and applies the language the user chose last.
 */
public class ValmeraApplication extends Application {

    /** The application's context, for code that has no other at hand; set in onCreate. */
    public static Context context;

    private ActivityComponent component;
    private final RxBus valmeraRxBus = new RxBus();

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        component = DaggerActivityComponent.factory().create(this);
        String language = new LanguagePreferences(this).getLanguage();
        if (language != null) {
            LocaleHelper.setLocale(this, language);
        }
    }

    public ActivityComponent getComponent() {
        return component;
    }

    /** The survey that SMSurveyActivity shows next; set by the screen that found it open. */
    public static SMFeedbackFragment surveyFragment;

    /** The application's event bus. */
    public RxBus bus() {
        return valmeraRxBus;
    }

    // Chat window

    /** The conversation open on screen (its notifications are not shown); null when none. */
    public static String activeConversationId;

    private final SocketEventBus socketEventBus = new SocketEventBus();
    private ChatApiManager chatApiManager;

    /** The chat socket's events, as they arrive. */
    public SocketEventBus getSocketEventBus() {
        return socketEventBus;
    }

    /** The chat socket, one for the application. */
    public synchronized ChatApiManager getChatApiManager() {
        if (chatApiManager == null) {
            chatApiManager = new ChatApiManager(component.dataManager(), socketEventBus);
        }
        return chatApiManager;
    }
}
