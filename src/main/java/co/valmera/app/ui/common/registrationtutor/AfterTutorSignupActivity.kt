package co.valmera.app.ui.common.registrationtutor

import co.valmera.app.ui.base.BaseActivity

/** Tutors' sign-up, outside the first commit: the least that onboarding's Get Started needs to open. */
class AfterTutorSignupActivity : BaseActivity()
