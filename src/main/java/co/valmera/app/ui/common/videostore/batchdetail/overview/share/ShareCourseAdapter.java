/*
 * Shows one row per share link, labelled with the link's app name, except a row whose type is
 * MOREAPPS, which shows the text passed to setLinks when that text isn't null. A tap hands that
 * row's link to the listener given at construction. The list starts empty, so no rows appear until
 * setLinks runs.
 */
package co.valmera.app.ui.common.videostore.batchdetail.overview.share;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import co.valmera.app.data.model.videostore.overview.GetOverviewModel;
import co.valmera.app.utils.AppConstants;
import co.valmera.gravity.R;

/** The apps to share a course to; "more apps" is named by the server's text. */
public class ShareCourseAdapter extends RecyclerView.Adapter<ShareCourseAdapter.LinkHolder> {

    public interface ShareCourseListener {
        void shareToSocialApp(GetOverviewModel.Links link);
    }

    private final ShareCourseListener listener;
    private final ArrayList<GetOverviewModel.Links> links = new ArrayList<>();
    private String moreAppsText;

    public ShareCourseAdapter(ShareCourseListener listener) {
        this.listener = listener;
    }

    /**
     * Copies the given links into the adapter's own list, so later changes to the caller's list
     * don't show until setLinks runs again; a null list throws at addAll.
     */
    public void setLinks(ArrayList<GetOverviewModel.Links> links, String moreAppsText) {
        this.links.clear();
        this.links.addAll(links);
        this.moreAppsText = moreAppsText;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public LinkHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new LinkHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_share_app, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull LinkHolder holder, int position) {
        GetOverviewModel.Links link = links.get(position);
        // Comparing from the constant's side means a link with a null type simply doesn't match.
        boolean more = AppConstants.SocialMediaType.MOREAPPS.name().equals(link.type);
        holder.name.setText(more && moreAppsText != null ? moreAppsText : link.appName);
        holder.itemView.setOnClickListener(v -> listener.shareToSocialApp(link));
    }

    @Override
    public int getItemCount() {
        return links.size();
    }

    static class LinkHolder extends RecyclerView.ViewHolder {
        final TextView name;

        LinkHolder(View view) {
            super(view);
            name = view.findViewById(R.id.tv_app_name);
        }
    }
}
