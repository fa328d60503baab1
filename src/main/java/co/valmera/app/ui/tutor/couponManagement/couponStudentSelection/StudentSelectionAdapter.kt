/*
 * Holds the coupon's student list and, separately from the rows, a set of checked ids, so checks
 * survive paging and recycling. Each bind rebuilds the row from that set with the change listener
 * detached first, so only user taps reach the listener and changedCount. A select-all flag makes
 * pages added later arrive checked, until setStudents or deselectAll clears it. The info button
 * records the tapped student so the screen can read its name, courses and batches inside its
 * callback.
 */
package co.valmera.app.ui.tutor.couponManagement.couponStudentSelection

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.ui.tutor.couponManagement.couponStudentSelection.CouponSelectionModel.Student
import co.valmera.gravity.R

/**
 * The students a coupon may go to, with a check box each (when checkable) and an info button that
 * calls onInfoClick for that student. changedCount counts the checks less the unchecks made one by
 * one since it was last read.
 */
class StudentSelectionAdapter(
    private val listener: StudentSelectionListener,
    private val onInfoClick: () -> Unit
) : RecyclerView.Adapter<StudentSelectionAdapter.StudentViewHolder>() {

    interface StudentSelectionListener {
        fun onStudentChecked(id: String)
        fun onStudentUnchecked(id: String)
        fun onCountChanged(count: Int)
    }

    private val students = ArrayList<Student>()
    /**
     * Ids are kept rather than positions, so a student stays checked after pages are appended or
     * rows scroll out of view.
     */
    private val checked = HashSet<String>()
    private var checkable = true
    /**
     * Set by selectAll so that addStudents ticks new pages too. Single unchecks do not reset it.
     */
    private var allSelected = false
    /**
     * Net count of user taps: +1 per check and -1 per uncheck. Checking A and B and then
     * unchecking A leaves 1. selectAll and deselectAll don't change it.
     */
    private var changedCount = 0
    private var selectedStudent: Student? = null

    fun setCheckable(checkable: Boolean) {
        this.checkable = checkable
        notifyDataSetChanged()
    }

    fun setStudents(list: List<Student>?) {
        students.clear()
        // A fresh list drops every check and the select-all flag, but changedCount and
        // selectedStudent stay as they were.
        checked.clear()
        allSelected = false
        list?.let { students.addAll(it) }
        notifyDataSetChanged()
    }

    fun addStudents(list: List<Student>?) {
        list ?: return
        students.addAll(list)
        // New rows are checked only while select-all is on.
        if (allSelected) list.forEach { checked.add(it.id) }
        notifyDataSetChanged()
    }

    fun selectAll() {
        allSelected = true
        students.forEach { checked.add(it.id) }
        notifyDataSetChanged()
    }

    fun deselectAll() {
        allSelected = false
        checked.clear()
        notifyDataSetChanged()
    }

    fun setSelectedCount(count: Int) {
        // Only passes the count to the listener; the adapter keeps no total of its own.
        listener.onCountChanged(count)
    }

    fun getChangedCount(): Int {
        // Reading resets the counter, so each call returns only the changes since the previous
        // call.
        val count = changedCount
        changedCount = 0
        return count
    }

    fun getSelectedStudentName(): String? = selectedStudent?.name

    fun getSelectedStudentCourses(): ArrayList<String>? = selectedStudent?.courses

    fun getSelectedStudentBatches(): ArrayList<String>? = selectedStudent?.batches

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = StudentViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_coupon_student, parent, false))

    override fun onBindViewHolder(holder: StudentViewHolder, position: Int) {
        val student = students[position]
        holder.name.text = student.name
        holder.info.setOnClickListener {
            // Stored before the callback so the getters above return this student while
            // onInfoClick runs.
            selectedStudent = student
            onInfoClick()
        }
        // Detached first so that setting isChecked for the recycled row doesn't fire the previous
        // row's listener or change changedCount.
        holder.check.setOnCheckedChangeListener(null)
        holder.check.visibility = if (checkable) View.VISIBLE else View.GONE
        holder.check.isChecked = checked.contains(student.id)
        holder.check.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                checked.add(student.id)
                changedCount++
                listener.onStudentChecked(student.id)
            } else {
                checked.remove(student.id)
                changedCount--
                listener.onStudentUnchecked(student.id)
            }
        }
    }

    override fun getItemCount() = students.size

    class StudentViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.tv_student_name)
        val check: CheckBox = view.findViewById(R.id.cb_student)
        val info: View = view.findViewById(R.id.tv_student_info)
    }
}
