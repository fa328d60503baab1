package co.valmera.app.ui.common.signup

import co.valmera.app.ui.base.BaseActivity

/** Students' and parents' sign-up: the least that onboarding's Get Started needs to open. */
class SignUpActivityV2 : BaseActivity()
