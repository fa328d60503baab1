/*
 * Runs a swipeable onboarding walkthrough, then hands off to signup. onCreate reads the role from
 * the launching intent, setupViewPager picks images and text by that role, and setupClickListeners
 * wires the next, skip and get-started controls. A page-change listener keeps the title and
 * subtitle in step with the current page. On the last page it swaps next and skip for the
 * get-started button. Get-started reuses the launching intent to open the tutor signup screen or
 * the general one, then finishes this activity.
 */
package co.valmera.app.ui.common.signup.onboarding

import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.viewpager.widget.ViewPager
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.ui.common.registrationtutor.AfterTutorSignupActivity
import co.valmera.app.ui.common.signup.SignUpActivityV2
import co.valmera.app.utils.AppConstants
import co.valmera.gravity.R
import app.ui.binding.ActivityNewOnboardingBinding
import co.valmera.app.ui.base.ActivityComponent
import core.app.main.ui.common.signup.onboarding.OnboardingPagerAdapter

class RevampOnBoardingActivity : BaseActivity() {
    private var binding: ActivityNewOnboardingBinding? = null
    private var pagerAdapter: OnboardingPagerAdapter? = null
    private var roleType: Int = 0

    override fun getActivityComponent(): ActivityComponent? = null

    companion object {
        /**
         * Each list holds four drawables, one per pager page, so the page count of 4 and the last
         * index of 3 follow from these sizes.
         */
        fun getParentImages(): ArrayList<Int> {
            val list: ArrayList<Int> = ArrayList()
            list.add(R.drawable.consuming)
            list.add(R.drawable.chatannouncements)
            list.add(R.drawable.parentfees)
            list.add(R.drawable.testanalysis)
            return list
        }

        fun getStudentImages(): ArrayList<Int> {
            val list: ArrayList<Int> = ArrayList()
            list.add(R.drawable.consuming)
            list.add(R.drawable.chatannouncements)
            list.add(R.drawable.store)
            list.add(R.drawable.testanalysis)
            return list
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing "param_type" extra means student. roleType has to be read before
        // setupViewPager and navigateToSignUp use it.
        roleType = intent.getIntExtra("param_type", AppConstants.ROLE_TYPE.STUDENT.value)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_new_onboarding)

        setupViewPager()
        setupClickListeners()

    }

    private fun navigateToSignUp() {
        val intent = intent
        // Only the tutor role goes to AfterTutorSignupActivity, and every other value goes to
        // SignUpActivityV2. Because the launching intent is reused, its extras, param_type
        // included, reach the next screen.
        if (roleType == AppConstants.ROLE_TYPE.TUTOR.value)
            intent.setClass(this, AfterTutorSignupActivity::class.java)
        else
            intent.setClass(this, SignUpActivityV2::class.java)

        startActivity(intent)
        finish()
    }

    private fun setupClickListeners() {
        binding?.nextTextView?.setOnClickListener {
            goToNextPage()
        }
        binding?.skipTextView?.setOnClickListener {
            // Index 3 is the last page for the four-image lists, so skip jumps straight to the
            // page that shows get-started.
            binding?.viewPager?.currentItem = 3
        }

        binding?.getStartedButton?.setOnClickListener {
            navigateToSignUp()
        }
    }

    private fun setupViewPager() {
        // Only the student role gets student text, and every other role, tutor included, gets the
        // parent arrays. Each array needs at least as many entries as there are pages, because
        // titles and subtitles are indexed by page position.
        val titles = if (roleType == AppConstants.ROLE_TYPE.STUDENT.value) ArrayList(resources.getStringArray(R.array.onboarding_revamp_text_student).toList())
        else ArrayList(resources.getStringArray(R.array.onboarding_revamp_text_parent).toList())
        val subtitles = if (roleType == AppConstants.ROLE_TYPE.STUDENT.value) ArrayList(resources.getStringArray(R.array.onboarding_revamp_sub_text_student).toList())
        else ArrayList(resources.getStringArray(R.array.onboarding_revamp_sub_text_parent).toList())
        val imageResources = if (roleType == AppConstants.ROLE_TYPE.STUDENT.value) getStudentImages() else getParentImages()
        pagerAdapter = OnboardingPagerAdapter(this@RevampOnBoardingActivity, imageResources)
        binding?.viewPager?.adapter = pagerAdapter
        binding?.viewPagerIndicator?.setViewPager(binding?.viewPager)
        binding?.nextTextView?.setOnClickListener {
            goToNextPage()
        }
        binding?.tvTitle?.text = titles[0]
        binding?.tvSubTitle?.text = subtitles[0]
        binding?.viewPager?.setCurrentItem(0, true)

        binding?.viewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // position is the leftmost visible page. With four pages, get-started appears once
                // position reaches 3, and next and skip return as soon as a swipe back moves
                // position to 2.
                if (position == pagerAdapter!!.count - 1) {
                    binding?.nextTextView?.visibility = View.GONE
                    binding?.skipTextView?.visibility=View.GONE
                    binding?.getStartedButton?.visibility = View.VISIBLE
                } else {
                    binding?.nextTextView?.visibility = View.VISIBLE
                    binding?.skipTextView?.visibility = View.VISIBLE
                    binding?.getStartedButton?.visibility = View.GONE
                }
            }

            override fun onPageSelected(position: Int) {
                binding?.tvTitle?.text = titles[position]
                binding?.tvSubTitle?.text = subtitles[position]

            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
    }

    private fun goToNextPage() {

        val next = binding?.viewPager?.currentItem
        next?.let<Int, Unit> {
            // Below the last page this advances one page with animation. At the last page, such as
            // index 3 of 4, it shows the same button set that onPageScrolled shows there.
            if (next < pagerAdapter!!.count - 1) {
                binding?.viewPager?.setCurrentItem(binding!!.viewPager.currentItem + 1, true)
            } else if (binding?.viewPager?.currentItem == pagerAdapter!!.count - 1) {
                binding?.nextTextView?.visibility = View.GONE
                binding?.skipTextView?.visibility=View.GONE
                binding?.getStartedButton?.visibility = View.VISIBLE
            }
        }
    }

}
