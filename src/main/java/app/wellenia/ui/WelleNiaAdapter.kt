/*
 * Shows a scrolling list of cards of many kinds, where each WelleNiaModel in optionsList gives one
 * row. getItemViewType turns the model's type into an int, onCreateViewHolder turns that int back
 * into a WelleNia value to pick a layout and a holder, and onBindViewHolder switches between the
 * error, loader and content views before handing the model to the holder. The same optionsList
 * object is handed to many holders, and feedback and web view holders call back into the adapter,
 * which replaces a card's data in place and asks welleNiaView to redraw it. setWelleNiaView must
 * run before holders are created, and setLoadStatus before binding, because neither one refreshes
 * rows already on screen.
 */
package app.wellenia.ui

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.wellenia.ui.viewholders.CarouselFeaturedViewHolder
import app.wellenia.ui.viewholders.CarouselTextOneViewHolder
import app.wellenia.ui.viewholders.CarouselTextThreeViewHolder
import app.wellenia.ui.viewholders.CarouselTextTwoViewHolder
import app.wellenia.ui.viewholders.ContentCarouselImageDescriptionViewHolder
import app.wellenia.ui.viewholders.ContentCarouselInlineJwViewHolder
import app.wellenia.ui.viewholders.ContentCarouselTitleTagViewHolder
import app.wellenia.ui.viewholders.ContentCarouselViewHolder
import app.wellenia.ui.viewholders.ContinueLearningViewHolder
import app.wellenia.ui.viewholders.CourseImageCarouselViewHolder
import app.wellenia.ui.viewholders.AdvertisementViewHolder
import app.wellenia.ui.viewholders.EmptyCardViewHolder
import app.wellenia.ui.viewholders.EnquiriesViewHolder
import app.wellenia.ui.viewholders.EzCreditViewHolder
import app.wellenia.ui.viewholders.FeedbackContentRatingViewHolder
import app.wellenia.ui.viewholders.FeedbackInputViewHolder
import app.wellenia.ui.viewholders.FeedbackOptionsViewHolder
import app.wellenia.ui.viewholders.FeedbackStarViewHolder
import app.wellenia.ui.viewholders.FocusContentViewHolder
import app.wellenia.ui.viewholders.GamesViewHolder
import app.wellenia.ui.viewholders.InfoOneViewHolder
import app.wellenia.ui.viewholders.InfoTwoViewHolder
import app.wellenia.ui.viewholders.KycChangeViewHolder
import app.wellenia.ui.viewholders.KycVideoViewHolder
import app.wellenia.ui.viewholders.LiveClassesViewHolder
import app.wellenia.ui.viewholders.MajorActionsViewHolder
import app.wellenia.ui.viewholders.NoneCardViewHolder
import app.wellenia.ui.viewholders.PaymentCardViewHolder
import app.wellenia.ui.viewholders.ProgressCardViewHolder
import app.wellenia.ui.viewholders.PurchaseCourseViewHolder
import app.wellenia.ui.viewholders.ShareAppNewViewHolder
import app.wellenia.ui.viewholders.ShareAppViewHolder
import app.wellenia.ui.viewholders.StaggeredCardsViewHolder
import app.wellenia.ui.viewholders.StatCardViewHolder
import app.wellenia.ui.viewholders.StatsTilesViewHolder
import app.wellenia.ui.viewholders.SubscriptionEndViewHolder
import app.wellenia.ui.viewholders.TextListViewHolder
import app.wellenia.ui.viewholders.UpcomingEventsViewHolder
import app.wellenia.ui.viewholders.UpcomingLiveClassesViewHolder
import app.wellenia.ui.viewholders.WebViewViewHolder
import co.valmera.app.utils.ImageLoader
import co.valmera.app.data.model.wellenia.Feedback.FeedbackModel
import co.valmera.app.data.model.wellenia.cards.DynamicCardData
import co.valmera.app.data.model.wellenia.cards.WelleNiaModel
import co.valmera.app.data.model.wellenia.coursefeedback.CourseFeedbackModel
import co.valmera.app.data.model.wellenia.webview.WebViewModel
import co.valmera.app.utils.AppConstants
import co.valmera.app.utils.AppConstants.WelleNia
import co.valmera.gravity.R

/**
 * The adapter keeps the caller's list object itself and passes that same object to several
 * holders, so data replaced by the update methods below is seen by those holders too.
 */
class WelleNiaAdapter(
    private val mContext: Context,
    private val optionsList: ArrayList<WelleNiaModel>,
    private val sourceKey: String?
) : RecyclerView.Adapter<DynamicCardViewHolder>() {

    /**
     * Nullable until setWelleNiaView is called; each onLoading call and each redraw request made
     * through it is skipped while it is null.
     */
    private var welleNiaView: WelleNiaView? = null
    /**
     * Starts at the INVALID status value and is handed to every holder on each bind, so a new
     * value reaches a row only the next time that row is bound.
     */
    private var loadStatus = AppConstants.STATUS.INVALID.value

    /**
     * The count is read straight from optionsList, so the list must not change size without the
     * adapter being notified, or positions passed to the other methods can fall out of range.
     */
    override fun getItemCount() = optionsList.size

    /**
     * A model with a null type passes a null name to valueOfType; whatever int comes back goes to
     * onCreateViewHolder, where a value that matches none of the branches ends up as a
     * NoneCardViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        val typeStr = optionsList[position].type
        return WelleNia.valueOfType(typeStr?.name)
    }

    override fun onBindViewHolder(holder: DynamicCardViewHolder, position: Int) {
        // Set on every bind before any other step, so a recycled row begins from the same
        // background whatever card it held before.
        holder.itemView.setBackgroundColor(Color.parseColor("#f1f1f1"))

        val cardModel: WelleNiaModel = optionsList[position]

        // The status is set before the visibility checks, so the holder has it both when it is
        // bound and when it is skipped because of an error.
        holder.setStatus(loadStatus)

        // the error view is hidden unless the card has an error
        holder.errorView()?.visibility = View.GONE

        // On an error, bind is not called, so the holder gets no new data for this card; only the
        // visibility of its views changes.
        if (cardModel.hasError) {
            holder.loaderView()?.visibility = View.GONE
            holder.contentView()?.visibility = View.GONE

            // Only this pairing shows the error view, so any other errored card shows neither
            // loader nor content nor error. The comparison ignores case, so a cacheKey of
            // "COOWNER_MY_COURSES" also matches.
            if (holder is CarouselFeaturedViewHolder && cardModel.cacheKey.equals("coowner_my_courses", true)) {
                holder.errorView()?.visibility = View.VISIBLE
            }
        } else {
            // A loading card still reaches bind below, so every holder must cope with a model
            // whose data is not ready yet.
            if (cardModel.isLoading()) {
                holder.loaderView()?.visibility = View.VISIBLE
                holder.contentView()?.visibility = View.GONE

                // The 8 dp converted by ImageLoader.dpToPx is cut to an Int and used for both top
                // and bottom padding of the shimmer, with no side padding.
                holder.loaderView()?.setPadding(0, ImageLoader.dpToPx(8f).toInt(),0, ImageLoader.dpToPx(8f).toInt())
                holder.loaderView()?.startShimmer()
                // This is skipped while no WelleNiaView has been set.
                welleNiaView?.onLoading(position)
            } else {
                // The shimmer is stopped before the loader is hidden, so a recycled row that was
                // loading does not keep animating out of sight.
                holder.loaderView()?.stopShimmer()
                holder.loaderView()?.visibility = View.GONE
                holder.contentView()?.visibility = View.VISIBLE
            }
            // Reached for both the loading and the loaded state, after the visibility is set, so
            // the holder's bind code sees the views already shown or hidden.
            holder.bind(cardModel)
        }
    }

    /**
     * Each branch inflates without attaching to parent, since RecyclerView attaches the row
     * itself; most holders get the adapter's own mContext and not the parent's context.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DynamicCardViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        // getInstance reverses the int made by valueOfType in getItemViewType; the two must agree
        // or a card gets the fallback holder.
        val baseViewHolder : DynamicCardViewHolder = when (WelleNia.getInstance(viewType)) {

            WelleNia.PAYMENT_CAROUSEL_CARDS -> {
                val itemView = inflater.inflate(R.layout.payment_cards, parent, false)
                // This holder and several below get optionsList itself, so they can read other
                // cards' models through it.
                PaymentCardViewHolder(itemView, viewType, mContext, optionsList)
            }

            WelleNia.ACTION_CAROUSEL -> {
                val itemView = inflater.inflate(R.layout.major_actions_cards, parent, false)
                MajorActionsViewHolder(itemView, viewType, mContext, sourceKey)
            }

            WelleNia.BANNER_CAROUSEL -> {
                val itemView = inflater.inflate(R.layout.advertisement_cards, parent, false)
                AdvertisementViewHolder(itemView, viewType, mContext, sourceKey)
            }

            WelleNia.CAROUSEL_EVENTS -> {
                val itemView = inflater.inflate(R.layout.upcoming_events_cards, parent, false)
                UpcomingEventsViewHolder(itemView, viewType, mContext)
            }

            WelleNia.CONTENT_CAROUSEL -> {
                val itemView = inflater.inflate(R.layout.content_carousel_cards, parent, false)
                ContentCarouselViewHolder(itemView, viewType, mContext)
            }

            WelleNia.CONTINUE -> {
                val itemView = inflater.inflate(R.layout.continue_learning_cards, parent, false)
                ContinueLearningViewHolder(itemView, viewType, mContext)
            }

            WelleNia.EMPTY_RESOURCE -> {
                val itemView = inflater.inflate(R.layout.empty_card, parent, false)
                EmptyCardViewHolder(itemView, viewType, mContext)
            }

            WelleNia.INFO_1 -> {
                val itemView = inflater.inflate(R.layout.info_one_layout, parent, false)
                InfoOneViewHolder(itemView, viewType, mContext, optionsList)
            }

            WelleNia.INFO_2 -> {
                val itemView = inflater.inflate(R.layout.info_two_layout, parent, false)
                InfoTwoViewHolder(itemView, viewType, mContext, optionsList)
            }

            WelleNia.FOCUS_CONTENT -> {
                val itemView = inflater.inflate(R.layout.focus_content_card, parent, false)
                FocusContentViewHolder(itemView, viewType, mContext, optionsList)
            }

            WelleNia.FEEDBACK_STAR -> {
                val itemView = inflater.inflate(R.layout.feedback_starrating_cards, parent, false)
                // Changes made in a star rating card come back through updateFeedbackModel, which
                // replaces the card's data and requests a redraw of its position.
                FeedbackStarViewHolder(itemView, viewType, mContext, {pos, data ->
                    updateFeedbackModel(pos, data)
                }, optionsList)
            }

            WelleNia.FIXED -> {
                val itemView = inflater.inflate(R.layout.subscription_end_card, parent, false)
                SubscriptionEndViewHolder(itemView, viewType, mContext)
            }

            WelleNia.TEXT_LIST -> {
                val itemView = inflater.inflate(R.layout.text_list, parent, false)
                TextListViewHolder(itemView, viewType, mContext)
            }


            WelleNia.FEEDBACK_CONTENT_RATING -> {
                val itemView = inflater.inflate(R.layout.feedback_content_rating_cards, parent, false)
                // Unlike the other feedback holders, this one reports a CourseFeedbackModel, so it
                // routes to updateCourseFeedbackModel.
                FeedbackContentRatingViewHolder(itemView, viewType, mContext, optionsList, {pos, data ->
                    updateCourseFeedbackModel(pos, data)
                })
            }

            WelleNia.FEEDBACK_INPUT -> {
                val itemView = inflater.inflate(R.layout.feedback_input_card, parent, false)
                // welleNiaView is read when the holder is created, not when it is bound.
                // setWelleNiaView must therefore run before the list creates holders, or those
                // holders keep null for their lifetime.
                FeedbackInputViewHolder(itemView, viewType, mContext, welleNiaView, {pos, data ->
                    updateFeedbackModel(pos, data)
                })
            }

            WelleNia.FEEDBACK_OPTIONS -> {
                val itemView = inflater.inflate(R.layout.feedback_options_cards, parent, false)
                // Shares updateFeedbackModel with the star and input feedback holders.
                FeedbackOptionsViewHolder(itemView, viewType, mContext, { pos, data ->
                    updateFeedbackModel(pos, data)
                }, optionsList)
            }

            WelleNia.STATS -> {
                val itemView = inflater.inflate(R.layout.stat_cards, parent, false)
                StatCardViewHolder(itemView, viewType, mContext)
            }

            WelleNia.SHARE -> {
                val itemView = inflater.inflate(R.layout.share_app_cards, parent, false)
                ShareAppViewHolder(itemView, viewType,mContext, optionsList)
            }

            WelleNia.CAROUSEL_CARDS_WITH_TEXT_1 -> {
                val itemView = inflater.inflate(R.layout.carousel_text_1, parent, false)
                CarouselTextOneViewHolder(itemView, viewType, mContext)
            }

            WelleNia.EZ_CREDIT -> {
                val itemView = inflater.inflate(R.layout.layout_ez_cred_card, parent, false)
                EzCreditViewHolder(itemView, viewType, mContext, optionsList)
            }

            WelleNia.JW_INLINE_LIST -> {
                val itemView = inflater.inflate(R.layout.content_carousel_inline_jw, parent, false)
                ContentCarouselInlineJwViewHolder(itemView, viewType, mContext)
            }

            // ONBOARDING_PROGESS is used as spelled; it must match the name that WelleNia defines.
            WelleNia.ONBOARDING_PROGESS -> {
                val itemView = inflater.inflate(R.layout.progress_cards, parent, false)
                ProgressCardViewHolder(itemView, viewType, mContext, optionsList)
            }

            WelleNia.SHARE_APP_NEW -> {
                val itemView = inflater.inflate(R.layout.share_app_cards_new, parent, false)
                ShareAppNewViewHolder(itemView, viewType, mContext, optionsList)
            }

            WelleNia.GAMES_LISTING -> {
                val itemView = inflater.inflate(R.layout.games_cards, parent, false)
                GamesViewHolder(itemView, viewType, mContext, optionsList)
            }

            WelleNia.SIMPLE_CTA_HEADING -> {
                val itemView = inflater.inflate(R.layout.kyc_change_card, parent, false)
                KycChangeViewHolder(itemView,viewType, mContext, optionsList)
            }

            WelleNia.LISTING_VIDEOS -> {
                val itemView = inflater.inflate(R.layout.kyc_video_cards, parent, false)
                KycVideoViewHolder(itemView, viewType, mContext, optionsList)
            }

            WelleNia.UPCOMING_LIVE_CLASSES -> {
                val itemView = inflater.inflate(R.layout.item_home_upcoming_live_classes_container, parent, false)
                UpcomingLiveClassesViewHolder(itemView, viewType, mContext)
            }

            WelleNia.LIVE -> {
                val itemView = inflater.inflate(R.layout.item_live_classes_container, parent, false)
                // As with the feedback input holder, this captures welleNiaView at creation
                // time.
                LiveClassesViewHolder(itemView, viewType, mContext, welleNiaView)
            }

            WelleNia.COURSE_IMAGE_CAROUSEL_DESCRIPTION_TAG -> {
                val itemView = inflater.inflate(R.layout.content_carousel_image_description, parent, false)
                ContentCarouselImageDescriptionViewHolder(itemView, viewType, mContext, sourceKey)
            }

            WelleNia.COURSE_LISTING_FILTER_SORT_1 -> {
                // This is the only holder type for which onBindViewHolder may show the error view
                // on a failed card.
                val itemView = inflater.inflate(R.layout.carousel_featured_cards, parent, false)
                CarouselFeaturedViewHolder(itemView, viewType, mContext, sourceKey)
            }

            WelleNia.CAROUSEL_CARDS_WITH_TEXT_2 -> {
                val itemView = inflater.inflate(R.layout.carousel_text_2, parent, false)
                CarouselTextTwoViewHolder(itemView, viewType, mContext)
            }

            WelleNia.CAROUSEL_CARDS_WITH_TEXT_3 -> {
                val itemView = inflater.inflate(R.layout.carousel_text_3, parent, false)
                CarouselTextThreeViewHolder(itemView, viewType, mContext)
            }

            WelleNia.STAGGERED_TEXT -> {
                val itemView = inflater.inflate(R.layout.staggered_cards, parent, false)
                StaggeredCardsViewHolder(itemView, viewType, mContext, optionsList, sourceKey)
            }

            WelleNia.IMAGE_CAROUSEL_TITLE_TAG -> {
                val itemView = inflater.inflate(R.layout.content_carousel_title_tag, parent, false)
                ContentCarouselTitleTagViewHolder(itemView, viewType, mContext, sourceKey)
            }

            WelleNia.LISTING_WITHOUT_FILTER_SORT -> {
                val itemView = inflater.inflate(R.layout.enquiries_cards, parent, false)
                EnquiriesViewHolder(itemView, viewType, mContext, optionsList)
            }

            WelleNia.WEB_VIEW -> {
                val itemView = inflater.inflate(R.layout.card_web_view, parent, false)
                // The web view card reports its height through this callback, and
                // updateWebViewHeight stores it in the model so the next bind can use it.
                WebViewViewHolder(itemView, viewType, mContext, { position, height ->
                    updateWebViewHeight(position, height)
                })
            }

            WelleNia.COURSE_IMAGE_CAROUSEL_NEW->{
                // Uses the same layout as COURSE_IMAGE_CAROUSEL_DESCRIPTION_TAG but binds it with
                // a different holder.
                val itemView = inflater.inflate(R.layout.content_carousel_image_description, parent, false)
                CourseImageCarouselViewHolder(itemView, viewType, mContext, sourceKey)
            }

            WelleNia.STATS_TILES_CARD->{
                val itemView = inflater.inflate(R.layout.stats_tiles_cards, parent, false)
                StatsTilesViewHolder(itemView, viewType, mContext)
            }

            WelleNia.PURCHASE_COURSE_DESIGN_CARD->{
                val itemView = inflater.inflate(R.layout.dynamic_card_root_purchase_course, parent, false)
                PurchaseCourseViewHolder(itemView, viewType, mContext)
            }

            else -> {
                val itemView = inflater.inflate(R.layout.none_card, parent, false)
                // The holder is given -1 in place of the view type that reached this branch.
                NoneCardViewHolder(itemView, -1, mContext)
            }
        }

        return baseViewHolder
    }

    /**
     * Only stores the value; rows already on screen keep the old status until they are bound
     * again.
     */
    fun setLoadStatus(status: Int) {
        loadStatus = status
    }

    /**
     * Holders for FEEDBACK_INPUT and LIVE created before this call keep the value they got at
     * creation, but the update methods and onLoading read the field each time.
     */
    fun setWelleNiaView(welleNiaView: WelleNiaView) {
        this.welleNiaView = welleNiaView
    }

    /**
     * This replaces the card's whole data wrapper with the course feedback model. The position
     * must be a valid index into optionsList. The refresh goes through welleNiaView, so
     * nothing is redrawn while it is unset.
     */
    fun updateCourseFeedbackModel(position: Int, data: CourseFeedbackModel) {
        optionsList[position].data = DynamicCardData(data)
        this.welleNiaView?.notifyItemChanged(position)
    }

    /**
     * Same rule as updateCourseFeedbackModel: the data is replaced in place, and the redraw
     * happens only if a WelleNiaView is set.
     */
    fun updateFeedbackModel(position: Int, data: FeedbackModel) {
        // The FeedbackModel is wrapped in a new DynamicCardData, so any other fields that the old
        // wrapper held for this card are not carried over.
        optionsList[position].data = DynamicCardData(data)
        this.welleNiaView?.notifyItemChanged(position)
    }

    /**
     * Stores the height reported by a web view card so the next bind can size it. The redraw
     * depends on welleNiaView being set.
     */
    fun updateWebViewHeight(position: Int, height: Int) {
        // If the card has no data or no inner data, model is null, no height is stored and the
        // card's data becomes a wrapper around null; inner data of another type makes the cast
        // throw. For example, height 420 reported for position 3 sets model.height to 420, rewraps
        // the model and requests a redraw of row 3.
        val model = optionsList[position].data?.data as WebViewModel?
        model?.height = height
        optionsList[position].data = DynamicCardData(model)
        this.welleNiaView?.notifyItemChanged(position)
    }
}
