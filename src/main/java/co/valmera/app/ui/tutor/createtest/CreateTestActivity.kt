/*
 * Runs a multi-step wizard that assigns a test to a batch. It swaps step fragments inside one
 * container and collects each step's choices into activity fields and a shared TestBaseModel.
 * onCreate reads the batch from the intent, injects and attaches the presenter, seeds the test
 * from the batch and shows the test-type step, while the presenter delivers subjects, batch
 * settings and the created test back through view callbacks. Step fragments report through
 * listener callbacks that either store a value, so a step can be rebuilt with its earlier picks,
 * or advance to the next step chosen by test type and subject count. Back navigation and the "step
 * x of n" menu label both key off currentFragmentTag, and a created test is returned to the caller
 * as an OK result.
 */
package co.valmera.app.ui.tutor.createtest

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import butterknife.ButterKnife
import co.valmera.app.data.analytics.AnalyticsTracker
import co.valmera.app.data.model.base.BatchBaseModel
import co.valmera.app.data.model.base.NameId
import co.valmera.app.data.model.base.TestBaseModel
import co.valmera.app.data.model.batch.settings.BatchSettingsModel
import co.valmera.app.data.model.notices.history.Attachment
import co.valmera.app.data.model.tests.Topic
import co.valmera.app.ui.base.ActivityComponent
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.ui.base.Selectable
import co.valmera.app.ui.common.appSharability.data.AppSharingData
import app.common.core.ui.common.attachments.AttachmentUploadDialog
import co.valmera.app.ui.common.utils.BatchUtils
import co.valmera.app.ui.common.utils.dialogs.ConfirmationDialog
import co.valmera.app.ui.common.utils.singleitemselector.SelectSingleItemFragment
import co.valmera.app.ui.student.cms.web.CMSWebviewActivity
import co.valmera.app.ui.tutor.createbatch.batchupdate.UpdateBatchActivity
import co.valmera.app.ui.tutor.createtest.practicetest.PracticeTestQuestionPaperFragment
import co.valmera.app.ui.tutor.createtest.selectchapter.SelectChapterFragment
import co.valmera.app.ui.tutor.createtest.selecttopic.SelectTopicFragment
import co.valmera.app.ui.tutor.createtest.testtimings.TestTimingsFragment
import co.valmera.app.ui.tutor.createtest.testtype.TestTypeFragment
import co.valmera.app.utils.Analytics
import co.valmera.app.utils.AppConstants
import co.valmera.app.utils.DateUtils2
import co.valmera.app.utils.FileUtils
import co.valmera.app.utils.LogUtils
import co.valmera.gravity.R
import java.io.File
import java.util.Calendar
import javax.inject.Inject

/**
 * Acts as the presenter's view and as the listener of every step fragment. Step state is kept
 * here, not in the fragments, so each fragment is created anew from these fields whenever its step
 * is shown.
 */
class CreateTestActivity : BaseActivity(), CreateTestView, TestTypeFragment.Listener,
    SelectChapterFragment.Listener, SelectTopicFragment.Listener, TestTimingsFragment.Listener,
    PracticeTestQuestionPaperFragment.Listener {

    companion object

    /**
     * Injected in setupDependencies. onDestroy checks isInitialized because onCreate finishes
     * without injecting when the intent carries no batch.
     */
    @Inject
    lateinit var presenter: CreateTestPresenter<CreateTestView>

    /**
     * Batch passed in the launching intent. It is non-null for the rest of the lifecycle once
     * onCreate gets past its guard.
     */
    private var batch: BatchBaseModel? = null
    /**
     * Replaced by the instance that onTestTypeSubmitted, onOnlineTestSelected and
     * onChapterSelected hand back, so later steps edit whatever model the latest step returned.
     */
    private var test: TestBaseModel? = null
    /**
     * Tag of the step most recently shown. It is set right after commit, so it names that step
     * even before the transaction has run, and back navigation, menu labels and upload gating all
     * read it.
     */
    private var currentFragmentTag: String? = null

    private var toolbar: Toolbar? = null
    /**
     * Holds only the last transaction built. Each show method begins a fresh one.
     */
    private var transaction: FragmentTransaction? = null
    /**
     * At most one subject back-stack listener is registered; showSubjectFragment removes the
     * previous one before adding a new one so repeat visits don't pile them up.
     */
    private var subjectBackStackListener: FragmentManager.OnBackStackChangedListener? = null

    private var selectedBatch: BatchBaseModel? = null
    /**
     * Offline tests and non-CMS online tests use date plus time. CLP CMS online tests use
     * startTime, endTime and resultTime instead.
     */
    private var date: Calendar? = null
    private var time: Calendar? = null
    private var startTime: Calendar? = null
    private var endTime: Calendar? = null
    private var resultTime: Calendar? = null
    private var attachments: ArrayList<Attachment>? = null
    /**
     * marks, negativeMarks, passingMarks and resultCheck feed only submitPracticeTest. A practice
     * test is submitted only when marks, passingMarks and resultCheck are all non-null.
     */
    private var marks: Double? = null
    private var negativeMarks: Double = 0.0
    private var passingMarks: Double? = null
    private var resultCheck: Int? = null
    /**
     * Set by openCmsWebView. When cmsOpened is true, submitPracticeTest takes the CMS creation
     * path and needs both dimensions.
     */
    private var cmsOpened: Boolean = false
    private var cmsWidth: Int? = null
    private var cmsHeight: Int? = null
    /**
     * Defaults to one attempt and is copied onto the test only for CLP CMS online tests.
     */
    private var attempts: Long = 1L
    /**
     * Cached chapter and topic lists, selections and search query. They are passed back into their
     * fragments on rebuild and cleared to null when the upstream subject or chapter changes.
     */
    private var chapters: ArrayList<NameId>? = null
    private val subjects = ArrayList<NameId>()
    private var selectedSubject: Selectable? = null
    private var selectedChapter: Selectable? = null
    private var topics: ArrayList<Topic>? = null
    private var selectedTopic: Selectable? = null
    private var selectedTopics: ArrayList<Topic>? = null
    private var topicQuery: String? = null
    private var batches: ArrayList<BatchBaseModel>? = null
    /**
     * Starts false and is turned on only by onBatchSettingsFetched. It decides whether the
     * missing-subjects dialog or an access error is shown.
     */
    private var isCoOwner: Boolean = false

    override fun getActivityComponent(): ActivityComponent? {
        return null
    }

    /**
     * Routes to the next step by test type. Offline goes to timings and Practice goes to the
     * question-paper upload. Any other type goes to subject choice: a single subject is
     * auto-picked and the wizard skips straight to chapters, several subjects open the picker, and
     * none prompts for batch details.
     */
    override fun onTestTypeSubmitted(test: TestBaseModel) {
        this.test = test
        if (test.testType == AppConstants.TEST_TYPE.Offline.value) {
            setToolbarTitle(getString(R.string.select_test_time))
            showTimingsFragment()
        } else if (test.testType == AppConstants.TEST_TYPE.Practice.value) {
            setToolbarTitle(getString(R.string.upload_que_paper))
            showPracticePaperFragment()
        } else {
            if (subjects.size > 0) {
                if (subjects.size == 1) {
                    selectedSubject = subjects[0]
                    selectedSubject?.let {
                        // The comparison is made before subjectId is overwritten, so cached
                        // chapters survive only when the subject is unchanged. For example, a
                        // previous subjectId of 7 and a sole subject with item id 7 keeps them,
                        // while a previous value of 3 clears both the list and the selection.
                        val isSameSubjectAsBefore = test.subjectId == it.itemId.toInt()
                        test.subjectId = it.itemId.toInt()
                        test.subjectName = it.itemName

                        if (!isSameSubjectAsBefore) {
                            onChaptersUpdated(null)
                            onChapterSelectionChanged(null)
                        }
                    }
                    setToolbarTitle(getString(R.string.select_chapter))
                    showChapterFragment()
                } else {
                    setToolbarTitle(getString(R.string.select_subject))
                    showSubjectFragment()
                }
            } else {
                val title = getString(R.string.missing_info)
                val message = getString(R.string.we_require_details_regarding_what_subjects)
                val positiveButtonText = getString(R.string.add_batch_details)
                val negativeBtnText = getString(R.string.cancel)
                // The positive action opens batch editing under request code 9432.
                // onActivityResult handles that result by updating the batch code and refetching
                // settings.
                val dialog = ConfirmationDialog(
                    this,
                    4,
                    R.drawable.ic_delete_dialog,
                    title,
                    message,
                    positiveButtonText,
                    object : ConfirmationDialog.ConfirmationDialogListener {
                        override fun onConfirm(flag: Int) {
                            val intent = Intent(this@CreateTestActivity, UpdateBatchActivity::class.java)
                            intent.putExtra("param_batch_details", batch)
                            intent.putExtra("OPEN_FROM_SETTINGS", false)
                            startActivityForResult(intent, 9432)
                        }

                        override fun onCancel(flag: Int) {
                        }
                    }, true, negativeBtnText, true
                )
                // Only owners or co-owners, as worked out in onBatchSettingsFetched, may fix the
                // batch; others just see an access error.
                if (isCoOwner) dialog.show()
                else showError(R.string.faculty_access_error)
            }
        }
    }

    /**
     * The contents are replaced in place. The menu is invalidated because subjects.size == 1
     * switches the step labels to the four-step sequence.
     */
    override fun onSubjectsFetched(list: ArrayList<NameId>) {
        subjects.clear()
        subjects.addAll(list)
        invalidateOptionsMenu()
    }

    /**
     * These simple setters only cache fragment state, so showChapterFragment and showTopicFragment
     * can restore it later.
     */
    override fun onChaptersUpdated(chapters: ArrayList<NameId>?) {
        this.chapters = chapters
    }

    override fun onChapterSelectionChanged(selectable: Selectable?) {
        selectedChapter = selectable
    }

    override fun onTopicSelectionChanged(selectable: Selectable?) {
        selectedTopic = selectable
    }

    override fun onSelectedTopicsChanged(list: ArrayList<Topic>?) {
        selectedTopics = list
    }

    override fun onBatchesFetched(batches: ArrayList<BatchBaseModel>) {
        this.batches = batches
    }

    /**
     * Writes straight to the test. The practice-test result flag is kept separately in
     * resultCheck.
     */
    override fun onResultCheckChanged(value: Int) {
        test?.resultCheck = value
    }

    override fun onTestTypeSelected(value: Int) {
        test?.testType = value
        setToolbarTitle(getString(R.string.assign_test))
    }

    override fun onTestCreated(test: TestBaseModel, data: AppSharingData?) {
        returnCreatedTest(test, data)
    }

    /**
     * Both online variants go to the same timings step; only the toolbar title differs, with a
     * deadline for PRO_PROFS and a start/end time otherwise.
     */
    override fun onOnlineTestSelected(test: TestBaseModel) {
        this.test = test
        if (test.onlineTestType == AppConstants.ONLINE_TEST_TYPE.PRO_PROFS.value) {
            setToolbarTitle(getString(R.string.select_deadline))
        } else {
            setToolbarTitle(getString(R.string.select_start_end_time))
        }
        showTimingsFragment()
    }

    /**
     * Marks the user as co-owner if their id is among the batch owners, or if any co-owner
     * settings entry has a type equal to the text_batch_caps string, ignoring case.
     */
    override fun onBatchSettingsFetched(batchSettings: BatchSettingsModel.BatchSettings) {
        batchSettings.owner.forEach { owner ->
            if (presenter.getUserId() == owner.id) isCoOwner = true
        }

        batchSettings.batchCoownerSettings.forEach { settings ->
            if (settings.type.equals(getString(R.string.text_batch_caps), true)) isCoOwner = true
        }
    }

    /**
     * A null previous chapter name counts as a change. So the first selection, or a pick that
     * differs in name or id, wipes the cached topics, topic selection and query before the topic
     * step is built.
     */
    override fun onChapterSelected(test: TestBaseModel) {
        val isChapterSame = this.test?.chapterName != null &&
            this.test?.chapterName == test.chapterName && this.test?.chapterId == test.chapterId
        if (!isChapterSame) {
            onSelectedTopicsChanged(null)
            onTopicsUpdated(null)
            onTopicSelectionChanged(null)
            onTopicQueryChanged(null)
        }

        this.test = test
        setToolbarTitle(getString(R.string.select_topic))
        showTopicFragment()
    }

    override fun onMaxMarksEntered(value: Double) {
        marks = value
    }

    override fun onNegativeMarksEntered(value: Double) {
        negativeMarks = value
    }

    override fun onPassingMarksEntered(value: Double) {
        passingMarks = value
    }

    override fun onPracticeResultCheckSelected(value: Int) {
        resultCheck = value
    }

    override fun onTopicsUpdated(topics: ArrayList<Topic>?) {
        this.topics = topics
    }

    override fun onTopicQueryChanged(query: String?) {
        topicQuery = query
    }

    override fun onDateSelected(dateCalendar: Calendar) {
        date = dateCalendar
    }

    override fun onTimeSelected(timeCalendar: Calendar) {
        time = timeCalendar
    }

    override fun onStartTimeSelected(startTimeCalendar: Calendar) {
        startTime = startTimeCalendar
    }

    override fun onEndTimeSelected(endTimeCalendar: Calendar) {
        endTime = endTimeCalendar
    }

    override fun onResultTimeSelected(resultTimeCalendar: Calendar) {
        resultTime = resultTimeCalendar
    }

    override fun onAttemptsSelected(attempts: Long) {
        this.attempts = attempts
    }

    override fun onAttachmentsUpdated(attachments: ArrayList<Attachment>) {
        this.attachments = attachments
    }

    /**
     * resultSMS is stored as 1 or 0, whereas sendSMS below takes the boolean as it is.
     */
    override fun onResultSmsToggled(sendSms: Boolean) {
        when (sendSms) {
            true -> test?.resultSMS = 1
            else -> test?.resultSMS = 0
        }
    }

    override fun onSendSmsToggled(sendSms: Boolean) {
        test?.sendSMS = sendSms
    }

    /**
     * Records that the CMS path is in use and its size for a later practice submission. Request
     * code 101 returns in onActivityResult, which can finish the wizard with the created test.
     */
    override fun openCmsWebView(webViewUrl: String, width: Int, height: Int) {
        cmsOpened = true
        cmsWidth = width
        cmsHeight = height
        startActivityForResult(
            Intent(this, CMSWebviewActivity::class.java).putExtra(
                "PARAM_CMS_URL", webViewUrl
            ), 101
        )
    }

    /**
     * The online/offline event is logged only when an analytics client exists. The SMS or non-SMS
     * event is always logged, both without and with context.
     */
    override fun logTestCreatedEvents(test: TestBaseModel) {
        if (Analytics.getInstance().getClient(this) != null) {
            if (test.testType == AppConstants.TEST_TYPE.Online.value) {
                AppConstants.logEvent("Online Test Create")
            } else
                AppConstants.logEvent("Offline Test Create")
        }
        if (test.sendSMS) {
            AppConstants.logEvent("Test create SMS")
            AppConstants.logEventWithContext(this, "Test create SMS")
        } else {
            AppConstants.logEvent("Test create NON SMS")
            AppConstants.logEventWithContext(this, "Test create NON SMS")
        }
    }

    /**
     * Finalises timing fields and asks the presenter to create the test. CLP CMS online tests take
     * start, end and attempts, and get a result time only when resultCheck is YES and one was
     * picked, otherwise null. Every other type merges date and time into one timestamp.
     */
    override fun onTestTimingsSubmitted() {
        if (test?.testType == AppConstants.TEST_TYPE.Online.value &&
            test?.onlineTestType == AppConstants.ONLINE_TEST_TYPE.CLP_CMS.value
        ) {
            test?.startTime = DateUtils2.formatDate(
                startTime?.time,
                getString(R.string.valmera_date_format)
            )
            test?.endTime = DateUtils2.formatDate(
                endTime?.time,
                getString(R.string.valmera_date_format)
            )
            val resultCalendar = resultTime
            if (test?.resultCheck == AppConstants.STATUS.YES.value && resultCalendar != null) {
                test?.resultTime = DateUtils2.formatDate(
                    resultCalendar.time,
                    getString(R.string.valmera_date_format)
                )
            } else {
                test?.resultTime = null
            }
            test?.numberOfAttempts = attempts
            presenter.createTest(test)
            return
        }
        val dateCalendar = date
        // This mutates the stored date Calendar itself, so the merged hour and minute stay with
        // it. For example, a date of 12 March 00:00 and a time of 14:30 give 12 March 14:30, with
        // seconds left as they were in date.
        if (dateCalendar != null) {
            time?.let {
                dateCalendar.set(Calendar.HOUR_OF_DAY, it.get(Calendar.HOUR_OF_DAY))
                dateCalendar.set(Calendar.MINUTE, it.get(Calendar.MINUTE))
            }
        }
        val formattedDate = DateUtils2.formatDate(
            dateCalendar?.time,
            getString(R.string.valmera_date_format)
        )
        // Online tests that are not CLP CMS store the merged value as endTime, the deadline.
        // Offline and other types store it as startTime.
        if (test?.testType == AppConstants.TEST_TYPE.Online.value) {
            test?.endTime = formattedDate
        } else {
            test?.startTime = formattedDate
        }
        presenter.createTest(test)
    }

    /**
     * Reports an online event only when the type is Online and the presenter says online tests are
     * enabled; everything else is logged as offline. It then hands the test and sharing data back
     * and closes.
     */
    private fun returnCreatedTest(test: TestBaseModel, data: AppSharingData?) {
        if (test.testType == AppConstants.TEST_TYPE.Online.value && presenter.isOnlineTestEnabled()) {
            trackEvent("Online test create", batch)
        } else {
            trackEvent("Offline test create", batch)
        }
        showToast(getString(R.string.test_assigned_successfully))
        val intent = Intent()
        intent.apply {
            putExtra("param_test", test)
            putExtra("PARAM_SHAREABILITY_DATA", data)
        }
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * The presenter is detached only if injection happened, since onCreate can finish before
     * setupDependencies runs.
     */
    override fun onDestroy() {
        if (::presenter.isInitialized) presenter.onDetach()
        super.onDestroy()
    }

    /**
     * The order matters: views are bound, then the presenter is injected, then the presenter is
     * attached, because onAttach needs the injected instance.
     */
    private fun setupDependencies() {
        setUnBinder(ButterKnife.bind(this))
        getComponent().inject(this)
        presenter.onAttach(this)
    }

    /**
     * Needs the presenter, so it must follow setupDependencies. Subjects and batch settings arrive
     * asynchronously, so subjects stays empty and isCoOwner false until their callbacks fire.
     */
    private fun initTest() {
        toolbar = findViewById(R.id.toolbar)
        test = TestBaseModel()
        test?.userId = presenter.getUserId()
        test?.tutorName = presenter.getUserName()
        test?.batchCode = batch?.batchCode
        test?.batchName = batch?.name
        test?.subjectName = batch?.subjectName
        batch?.let {
            test?.apply {
                this.subjectId = it.subjectId
                this.batchId = it.batchId
            }
            onBatchSelected(it)
        }
        setToolbarTitle(getString(R.string.assign_test))
        showTestTypeFragment()
        presenter.fetchSubjects(batch?.batchCode)
        batch?.let { presenter.fetchBatchSettings(it.batchId, it.courseId) }
    }

    private fun showTestTypeFragment() {
        transaction = supportFragmentManager.beginTransaction().apply {
            replace(
                R.id.frame_layout,
                TestTypeFragment.newInstance(
                    test, batches, selectedBatch, false, -1
                ),
                TestTypeFragment.TAG
            ).addToBackStack(TestTypeFragment.TAG)
        }
        transaction?.commit()
        currentFragmentTag = TestTypeFragment.TAG
    }

    /**
     * Builds the subject picker from the current subjects list. Choosing an item stores it, clears
     * cached chapters if the subject changed, and moves on to chapters; confirming with nothing
     * chosen only shows a toast.
     */
    private fun showSubjectFragment() {
        transaction = supportFragmentManager.beginTransaction()
        val selectSubjectFragment = SelectSingleItemFragment.newInstance(
            subjects, false, true
        )
        selectSubjectFragment.setSelectionListener {
            val selected = selectSubjectFragment.getSelectedItem()
            if (selected != null) {
                selectedSubject = selected
                val isSameSubjectAsBefore = test?.subjectId == selected.itemId.toInt()
                test?.subjectId = selected.itemId.toInt()
                test?.subjectName = selected.itemName

                if (!isSameSubjectAsBefore) {
                    onChaptersUpdated(null)
                    onChapterSelectionChanged(null)
                }
                setToolbarTitle(getString(R.string.select_chapter))
                showChapterFragment()
            } else {
                showToast(R.string.please_select_subject)
            }
        }
        subjectBackStackListener?.let { supportFragmentManager.removeOnBackStackChangedListener(it) }
        // While the subject step is current, any back-stack change re-applies selectedSubject to
        // this fragment instance so the earlier pick stays highlighted.
        val backStackListener = FragmentManager.OnBackStackChangedListener {
            if (currentFragmentTag == SelectSingleItemFragment.TAG) {
                selectedSubject?.let { selectSubjectFragment.setSelectedItem(it) }
            }
        }
        subjectBackStackListener = backStackListener
        supportFragmentManager.addOnBackStackChangedListener(backStackListener)
        transaction?.replace(
            R.id.frame_layout,
            selectSubjectFragment,
            SelectSingleItemFragment.TAG
        )?.addToBackStack(SelectSingleItemFragment.TAG)
        transaction?.commit()
        currentFragmentTag = SelectSingleItemFragment.TAG
    }

    /**
     * Rebuilds the chapter step from the cached chapters and selection, which are null after a
     * subject change.
     */
    private fun showChapterFragment() {
        transaction = supportFragmentManager.beginTransaction().apply {
            replace(
                R.id.frame_layout, SelectChapterFragment.newInstance(test, chapters, selectedChapter),
                SelectChapterFragment.TAG
            ).addToBackStack(SelectChapterFragment.TAG)
        }
        transaction?.commit()
        currentFragmentTag = SelectChapterFragment.TAG
    }

    /**
     * Rebuilds the topic step with the cached topics, selected topics, selection and query, which
     * onChapterSelected clears when the chapter changes.
     */
    private fun showTopicFragment() {
        transaction = supportFragmentManager.beginTransaction().apply {
            replace(
                R.id.frame_layout,
                SelectTopicFragment.newInstance(test, topics, selectedTopics, selectedTopic, topicQuery),
                SelectTopicFragment.TAG
            ).addToBackStack(SelectTopicFragment.TAG)
        }
        transaction?.commit()
        currentFragmentTag = SelectTopicFragment.TAG
    }

    /**
     * Passes every cached timing value so a revisited timings step shows the earlier picks.
     */
    private fun showTimingsFragment() {
        transaction = supportFragmentManager.beginTransaction().apply {
            replace(
                R.id.frame_layout,
                TestTimingsFragment.newInstance(
                    batch,
                    test,
                    date,
                    time,
                    startTime,
                    endTime,
                    resultTime,
                    false
                ),
                TestTimingsFragment.TAG
            ).addToBackStack(TestTimingsFragment.TAG)
        }
        transaction?.commit()
        currentFragmentTag = TestTimingsFragment.TAG
    }

    /**
     * Uses a literal tag. The same string is used for lookup, back navigation and upload gating,
     * so all uses must match.
     */
    private fun showPracticePaperFragment() {
        supportFragmentManager.beginTransaction().replace(
            R.id.frame_layout,
            PracticeTestQuestionPaperFragment.newInstance(batch),
            "PracticeTestQuestionPaperFragment"
        )
            .addToBackStack("PracticeTestQuestionPaperFragment").commit()
        currentFragmentTag = "PracticeTestQuestionPaperFragment"
    }

    /**
     * Sets the toolbar as the support action bar again on each call, then applies the title and
     * the up arrow.
     */
    private fun setToolbarTitle(title: String) {
        toolbar?.setNavigationIcon(R.drawable.ic_arrow_back)
        setSupportActionBar(toolbar)
        supportActionBar?.title = title
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun onBatchSelected(selectedBatch: BatchBaseModel) {
        this.selectedBatch = selectedBatch
    }

    /**
     * Uploads only attachments whose url is blank, meaning not yet uploaded. With none pending,
     * the existing attachments are submitted directly. If any file fails the size check, the
     * upload is stopped and a toast is shown.
     */
    override fun onUploadQuestionPaper() {
        val paperPaths = arrayListOf<String>().apply {
            if (currentFragmentTag != null) {
                addAll(attachmentPaths)
            }
        }
        if (paperPaths.size > 0) {
            if (allFilesValid(paperPaths)) {
                val wantedTotal = paperPaths.size
                AttachmentUploadDialog(this, paperPaths, presenter.dataManager, object : AttachmentUploadDialog.AttachmentUploadListener {
                    override fun onUploadComplete(attachmentsArray: ArrayList<Attachment>) {
                        val failedCount = countFailedUploads(attachmentsArray)
                        // If every file fails, as with 3 of 3, the generic message is shown;
                        // partial failures such as 1 of 3 show a count.
                        if (failedCount > 0) {
                            showUploadFailureDialog(failedCount, failedCount == wantedTotal)
                        } else {
                            submitIfPracticePaper(attachmentsArray)
                        }
                    }

                    override fun onUploadCancelled() {
                        showToast(R.string.attachment_upload_cancelled)
                    }
                }, false).show()
            } else {
                showToast(R.string.file_should_be_1kb_40mb)
            }
        } else {
            attachments?.let { submitIfPracticePaper(it) }
        }
    }

    /**
     * Only files that exist on disk are checked, so a missing path does not make the list invalid.
     */
    private fun allFilesValid(paperPaths: ArrayList<String>): Boolean {
        paperPaths.forEach {
            val file = File(it)
            if (file.exists()) {
                if (!FileUtils.isFileSizeValid(file)) return false
            }
        }
        return true
    }

    private val attachmentPaths: ArrayList<String>
        get() {
            val finalList = arrayListOf<String>()
            attachments?.let {
                finalList.addAll(getLocalPaths(it))
            }
            return finalList
        }

    /**
     * A url that is empty after trimming marks an attachment as still local, and its localPath is
     * collected for upload.
     */
    private fun getLocalPaths(paperPaths: ArrayList<Attachment>): ArrayList<String> {
        val pendingPaths = arrayListOf<String>()
        paperPaths.forEach { attachment ->
            if (attachment.url.trim().isEmpty()) {
                pendingPaths.add(attachment.localPath)
            }
        }
        return pendingPaths
    }

    /**
     * Submits only while the practice step is current and at least one attachment exists.
     */
    private fun submitIfPracticePaper(paperPath: ArrayList<Attachment>) {
        if (currentFragmentTag == "PracticeTestQuestionPaperFragment" && paperPath.size > 0)
            submitPracticeTest(paperPath)
    }

    /**
     * Returns without doing anything if total marks, passing marks or the result flag is missing.
     * On the CMS path it also needs both dimensions before calling createCmsPracticeTest.
     */
    private fun submitPracticeTest(paperPath: ArrayList<Attachment>) {
        val negMarks = if (negativeMarks != 0.0) negativeMarks else 0.0
        val totalMarks = marks
        val passMarks = passingMarks
        if (passMarks != null && totalMarks != null) {
            val checkResult = resultCheck
            if (checkResult != null) {
                when (cmsOpened) {
                    false -> presenter.createPracticeTest(paperPath, test, totalMarks, negMarks, passMarks.toDouble(), checkResult)
                    true -> if (cmsWidth != null && cmsHeight != null)
                        presenter.createCmsPracticeTest(
                            paperPath,
                            test,
                            totalMarks,
                            negMarks,
                            passMarks.toDouble(),
                            checkResult,
                            cmsWidth!!,
                            cmsHeight!!
                        )
                }
            }
        }
    }

    /**
     * For example, two failures give "2 " followed by the x_files_failed_to_upload text. Try again
     * calls uploadAttachments.
     */
    private fun showUploadFailureDialog(failed: Int, allFailed: Boolean) {
        val failedCountFinal: String = when {
            allFailed -> getString(R.string.selected_files_failed_to_upload)
            else -> "$failed ${getString(R.string.x_files_failed_to_upload)}"
        }

        ConfirmationDialog(this,
            3,
            R.drawable.ic_error,
            getString(R.string.failed_to_upload),
            failedCountFinal,
            getString(R.string.try_again_caps),
            object : ConfirmationDialog.ConfirmationDialogListener {
                override fun onConfirm(flag: Int) {
                    uploadAttachments()
                }

                override fun onCancel(flag: Int) {

                }
            },
            true, getString(R.string.dismiss), true
        ).show()
    }

    /**
     * Retry path. It recomputes pending paths only on the practice step and always reports
     * failures as partial, so the count-style message is shown.
     */
    private fun uploadAttachments() {
        val paths = if (currentFragmentTag == "PracticeTestQuestionPaperFragment")
            attachmentPaths
        else arrayListOf()

        if (paths.size > 0)
            AttachmentUploadDialog(this, paths, presenter.dataManager, object : AttachmentUploadDialog.AttachmentUploadListener {
                override fun onUploadComplete(attachmentsArray: ArrayList<Attachment>) {
                    val failedCount = countFailedUploads(attachmentsArray)
                    if (failedCount > 0) {
                        showUploadFailureDialog(failedCount, false)
                    } else {
                        submitIfPracticePaper(attachmentsArray)
                    }
                }

                override fun onUploadCancelled() {
                    showToast(R.string.attachment_upload_cancelled)
                }
            }, false).show()
        else attachments?.let { submitIfPracticePaper(it) }
    }

    /**
     * Counts entries marked UPLOAD_FAILED and pushes each attachment's status to the practice
     * fragment while it is visible.
     */
    private fun countFailedUploads(attachmentsArray: ArrayList<Attachment>): Int {
        var failedCount = 0
        attachmentsArray.forEach {
            if (it.isUploaded == Attachment.UPLOAD_FAILED) failedCount++
            val fragment =
                supportFragmentManager.findFragmentByTag("PracticeTestQuestionPaperFragment")
            (fragment as? PracticeTestQuestionPaperFragment)?.run {
                if (this.isVisible) updateAttachment(it)
            }
        }
        return failedCount
    }

    /**
     * Picks the step label from test type and current tag, and branch order matters. Offline is a
     * two-step flow and Practice a four-step flow, then a single subject gives four steps with no
     * subject picker, and Online otherwise gives five steps.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.menu_single_option, menu)
        val item = menu.findItem(R.id.option_1)
        when {
            test?.testType == AppConstants.TEST_TYPE.Offline.value -> {
                if (currentFragmentTag == TestTypeFragment.TAG) item.title =
                    getString(R.string.step_1_2)
                else item.title = getString(R.string.step_2_2)
            }

            test?.testType == AppConstants.TEST_TYPE.Practice.value -> {
                if (currentFragmentTag == TestTypeFragment.TAG) item.title =
                    getString(R.string.step_1_4)
                else item.title = getString(R.string.step_2_4)
            }

            subjects.size == 1 -> {
                when (currentFragmentTag) {
                    TestTypeFragment.TAG -> item.title = getString(R.string.step_1_4)

                    SelectChapterFragment.TAG -> {
                        item.title = getString(R.string.step_2_4)
                    }

                    SelectTopicFragment.TAG -> {
                        item.title = getString(R.string.step_3_4)
                    }

                    TestTimingsFragment.TAG -> {
                        item.title = getString(R.string.step_4_4)
                    }
                }
            }

            test?.testType == AppConstants.TEST_TYPE.Online.value -> when (currentFragmentTag) {
                TestTypeFragment.TAG -> item.title =
                    getString(R.string.step_1_5)

                SelectSingleItemFragment.TAG -> {
                    item.title = getString(R.string.step_2_5)
                }

                SelectChapterFragment.TAG -> {
                    item.title = getString(R.string.step_3_5)
                }

                SelectTopicFragment.TAG -> {
                    item.title = getString(R.string.step_4_5)
                }

                TestTimingsFragment.TAG -> {
                    item.title = getString(R.string.step_5_5)
                }
            }

            test?.testType == AppConstants.TEST_TYPE.Practice.value && currentFragmentTag == TestTypeFragment.TAG -> {
                item.title = getString(R.string.step_1_4)
            }
        }

        return true
    }

    /**
     * Recomputes the label whenever the menu is invalidated, for example after subjects arrive.
     * Here the single-subject case is checked before Practice.
     */
    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        val item = menu.findItem(R.id.option_1)
        when {
            test?.testType == AppConstants.TEST_TYPE.Offline.value -> {
                if (currentFragmentTag == TestTypeFragment.TAG) item.title =
                    getString(R.string.step_1_2)
                else item.title = getString(R.string.step_2_2)
            }

            subjects.size == 1 -> {
                when (currentFragmentTag) {
                    TestTypeFragment.TAG -> item.title = getString(R.string.step_1_4)

                    SelectChapterFragment.TAG -> {
                        item.title = getString(R.string.step_2_4)
                    }

                    SelectTopicFragment.TAG -> {
                        item.title = getString(R.string.step_3_4)
                    }

                    TestTimingsFragment.TAG -> {
                        item.title = getString(R.string.step_4_4)
                    }
                }
            }

            test?.testType == AppConstants.TEST_TYPE.Online.value -> when (currentFragmentTag) {
                TestTypeFragment.TAG -> item.title =
                    getString(R.string.step_1_5)

                SelectSingleItemFragment.TAG -> {
                    item.title = getString(R.string.step_2_5)
                }

                SelectChapterFragment.TAG -> {
                    item.title = getString(R.string.step_3_5)
                }

                SelectTopicFragment.TAG -> {
                    item.title = getString(R.string.step_4_5)
                }

                TestTimingsFragment.TAG -> {
                    item.title = getString(R.string.step_5_5)
                }
            }

            test?.testType == AppConstants.TEST_TYPE.Practice.value -> when (currentFragmentTag) {
                TestTypeFragment.TAG -> item.title = getString(R.string.step_1_4)

                SelectSingleItemFragment.TAG -> {
                    item.title = getString(R.string.step_2_4)
                }
            }
        }
        return super.onPrepareOptionsMenu(menu)
    }

    /**
     * The result is first forwarded to the practice fragment, found by tag, so it can receive its
     * picks. Request 9432 with result 12311 means batch details were edited, so the batch code is
     * updated when non-empty and settings are refetched.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val fragment =
            supportFragmentManager.findFragmentByTag("PracticeTestQuestionPaperFragment")
        fragment?.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 9432 && resultCode == 12311) {
            if (data != null) {
                val batchBaseModel =
                    data.getParcelableExtra<BatchBaseModel>("param_batch_details")
                if (batchBaseModel != null && BatchUtils.isNotEmpty(batchBaseModel.batchCode)) {
                    batch?.batchCode = batchBaseModel.batchCode
                    test?.batchCode = batchBaseModel.batchCode
                }
            }
            batch?.let { presenter.fetchBatchSettings(it.batchId, it.courseId) }
        }
        // A CMS result asking for the test listing ends the wizard with the current test and no
        // sharing data.
        if (requestCode == 101 && data != null) {
            if (data.getStringExtra("PARAM_TEST_STATE") == AppConstants.TEST_STATE.TEST_LISTING_SCREEN.value) {
                test?.let { returnCreatedTest(it, null) }
            }
        }

    }

    /**
     * Without a batch in the intent, the wizard cannot seed a test, so it shows an error and
     * closes without injecting.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_create_batch)
        if (intent != null && intent.getParcelableExtra<BatchBaseModel>("param_batch_details") != null) {
            batch = intent.getParcelableExtra("param_batch_details")
            setupDependencies()
            initTest()
        } else {
            showToast(R.string.error_creating_test)
            finish()
        }
    }

    /**
     * super is not called, so system back never pops fragments itself; it moves to the previous
     * step through handleBackNavigation.
     */
    override fun onBackPressed() {
        trackEvent("Test back button click")
        handleBackNavigation()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                handleBackNavigation()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Any exception from building or sending the event is logged and swallowed, so analytics
     * cannot interrupt navigation.
     */
    private fun trackEvent(actionName: String, batchBaseModel: BatchBaseModel? = null) {
        try {
            val hashMap = hashMapOf<String, Any>()
            hashMap["ACTION"] = actionName
            batchBaseModel?.let {
                hashMap["batchId"] = it.batchId
            }
            AnalyticsTracker.INSTANCE.trackEvent(hashMap, this)
        } catch (e: Exception) {
            LogUtils.logException(e)
        }
    }

    /**
     * Goes back by showing the previous step as a new transaction built from cached fields, not by
     * popping the back stack. The test-type step closes the activity.
     */
    private fun handleBackNavigation() {
        when (currentFragmentTag) {
            TestTypeFragment.TAG -> finish()

            SelectSingleItemFragment.TAG -> {
                showTestTypeFragment()
                setToolbarTitle(getString(R.string.assign_test))
            }

            // The subject picker is skipped in the flow when there is only one subject, so going
            // back from chapters returns to test type in that case.
            SelectChapterFragment.TAG -> {
                if (subjects.size > 1) {
                    setToolbarTitle(getString(R.string.select_subject))
                    showSubjectFragment()
                } else {
                    showTestTypeFragment()
                    setToolbarTitle(getString(R.string.assign_test))
                }

            }
            SelectTopicFragment.TAG -> {
                showChapterFragment()
                setToolbarTitle(getString(R.string.select_chapter))
            }
            // Offline reached timings straight from test type. Otherwise the user came from the
            // topic step, so that step is rebuilt.
            TestTimingsFragment.TAG -> {
                if (test?.testType == AppConstants.TEST_TYPE.Offline.value) {
                    showTestTypeFragment()
                    setToolbarTitle(getString(R.string.assign_test))
                } else {
                    showTopicFragment()
                    setToolbarTitle(getString(R.string.select_topic))
                }
            }
            "PracticeTestQuestionPaperFragment" -> {
                showTestTypeFragment()
                setToolbarTitle(getString(R.string.assign_test))
            }
        }
    }
}
