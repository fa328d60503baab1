/*
 * Gives a ViewPager one ImageView per drawable resource id in images, in list order, scaled to
 * fit. Each page's view also serves as its key: it is added to the container in instantiateItem
 * and removed in destroyItem.
 */
package core.app.main.ui.common.signup.onboarding

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter

/** The onboarding pages: one image each. */
class OnboardingPagerAdapter(private val context: Context, private val images: ArrayList<Int>) : PagerAdapter() {

    override fun getCount(): Int = images.size

    /**
     * This works because instantiateItem returns the ImageView itself as the page's key.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean = view === `object`

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val image = ImageView(context)
        // FIT_CENTER shows the whole image inside the page, keeping its aspect ratio.
        image.scaleType = ImageView.ScaleType.FIT_CENTER
        image.setImageResource(images[position])
        container.addView(image)
        return image
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }
}
