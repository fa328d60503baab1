package co.valmera.app.ui.common.registrationtutor

import co.valmera.app.ui.base.BaseActivity

/** Tutors' sign-up: the least that onboarding's Get Started needs to open. */
class AfterTutorSignupActivity : BaseActivity()
