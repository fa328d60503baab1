/*
 * Shows a bottom sheet that asks the user to upload answers for a question paper. It reads an
 * upper limit on the number of files from its arguments and fills in fixed texts, colours and an
 * icon. Each button dismisses the sheet and then reports the choice to an optional listener. The
 * view binding exists only between onCreateView and onDestroyView.
 */
package app.pridezo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import app.ui.binding.PrideZoSheetBinding
import co.valmera.gravity.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class PrideZoSheet : BottomSheetDialogFragment() {

    private var _binding: PrideZoSheetBinding? = null
    /**
     * Throws if read while _binding is null, which is before onCreateView or after onDestroyView,
     * so it may only be used while the view exists.
     */
    private val binding get() = _binding!!
    /**
     * Set by the caller; if it is left null, every button just dismisses the sheet.
     */
    var listener: AnswerActionListener? = null

    private var filesCount: Int? = null
    companion object {
        /**
         * Passing the count through the arguments Bundle lets it survive fragment recreation,
         * unlike a constructor parameter.
         */
        fun newInstance(filesCount :Int) = PrideZoSheet()
            .apply {
                val bundle = Bundle().apply {
                    putInt("FILES_COUNT",filesCount)
                }
                arguments = bundle
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = PrideZoSheetBinding.inflate(inflater,container,false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding frees the destroyed view hierarchy, because the fragment can
        // outlive its view.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Bundle.getInt returns 0 when the key is absent, so a sheet built without newInstance
        // shows a limit of 0.
        arguments?.let {
            filesCount = it.getInt("FILES_COUNT")
        }
        // Must run after filesCount is read, because setupViews formats the limit text with it.
        setupViews()
        bindClickListeners()
    }

    private fun bindClickListeners() {
        binding.ivClose.setOnClickListener { onCloseClick(it) }
        binding.btnSubmit.setOnClickListener { onSubmitClick(it) }
        binding.btnSkip.setOnClickListener { onSkipClick(it) }
        binding.btnLater.setOnClickListener { onLaterClick(it) }
    }

    private fun setupViews() {
        binding.tvQuestionPaper.setBackgroundColor(ContextCompat.getColor(binding.tvQuestionPaper.context,
            R.color.color_E3F5E5)
        )
        binding.tvFilesLimit.setBackgroundColor(ContextCompat.getColor(binding.tvQuestionPaper.context,
            R.color.color_F7FFF8)
        )
        // For example, newInstance(5) puts 5 into the you_can_add_upto_x_files format argument.
        binding.tvFilesLimit.text = getString(R.string.you_can_add_upto_x_files,filesCount)
        binding.tvQuestionPaper.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_question_paper_green_book,
            0,0,0)
        binding.tvQuestionPaper.text = getString(R.string.add_your_answers_for_the_question_paper)
        // A GONE view gets no clicks, so onSkipClick cannot be reached through this layout as
        // configured here.
        binding.btnSkip.visibility = View.GONE
        binding.tvTitle.text = getString(R.string.upload_answers)

    }

    fun onCloseClick(view: View) {
        dismiss()
    }

    fun onSubmitClick(view: View){
        // The sheet is dismissed before the listener runs, so a callback that opens another screen
        // does not stack on this sheet.
        dismiss()
        listener?.onSubmit()
    }

    fun onSkipClick(view: View){
        dismiss()
        listener?.onSkip()
    }

    fun onLaterClick(view: View){
        dismiss()
        listener?.onLater()
    }

    interface AnswerActionListener {
        fun onSubmit()
        fun onSkip()
        fun onLater()
    }

}
