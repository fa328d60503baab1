package co.valmera.app.ui.parent.home

import co.valmera.app.ui.base.BaseActivity

/** Parents' home, outside the first commit: the least that the student search needs to return to. */
class ParentHomeActivity : BaseActivity()
