package co.valmera.app.ui.parent.home

import co.valmera.app.ui.base.BaseActivity

/** Parents' home: the least that the student search needs to return to. */
class ParentHomeActivity : BaseActivity()
