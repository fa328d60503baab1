/*
 * A RecyclerView adapter over a list of ChatUser that the caller passes in; the adapter changes
 * that list in place. updateParticipants either replaces the contents or appends a page, then
 * redraws every row. Each bind fills a row with name, admin label and photo, and routes taps on
 * the photo and on the row to separate listener methods.
 */
package app.core.main.ui.common.chat.group;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import co.valmera.app.data.model.chatV2.ChatUser;
import co.valmera.app.utils.AppConstants;
import co.valmera.app.utils.ImageLoader;
import co.valmera.gravity.R;

/** A group's participants: photo, name and an admin mark; a tap on the row or the photo is passed on. */
public class ParticipantsAdapter extends RecyclerView.Adapter<ParticipantsAdapter.ViewHolder> {

    public interface ParticipantClickListener {
        void onParticipantImageClicked(ChatUser chatUser);

        void onParticipantClicked(ChatUser user);
    }

    private final LayoutInflater inflater;
    /**
     * The caller's list, kept by reference, so changes from updateParticipants are seen by the
     * caller too.
     */
    private final ArrayList<ChatUser> participants;
    private final ParticipantClickListener listener;

    public ParticipantsAdapter(Context context, ArrayList<ChatUser> participants, ParticipantClickListener listener,
                               int uiType, boolean isAdmin) {
        this.inflater = LayoutInflater.from(context);
        this.participants = participants;
        this.listener = listener;
    }

    /** With refresh the list starts again; else the page is added. */
    public void updateParticipants(ArrayList<ChatUser> page, boolean isRefresh) {
        if (isRefresh) {
            // For example, a refresh with 20 users while 40 are shown leaves exactly those 20.
            participants.clear();
        }
        participants.addAll(page);
        // Clearing or appending changes positions, so the whole list is redrawn.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_participant, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ChatUser user = participants.get(position);
        holder.name.setText(user.getName());
        // A user is an admin only when permissions exist and isAdmin equals the STATUS.YES value.
        // Null permissions hide the label.
        boolean admin = user.getPermissions() != null
                && user.getPermissions().isAdmin() == AppConstants.STATUS.YES.getValue();
        holder.admin.setVisibility(admin ? View.VISIBLE : View.GONE);
        ImageLoader.loadProfileImage(holder.image, user.getImageUrl(), user.getName());
        // The listeners are set again on every bind, so a recycled row reports the user it shows
        // now.
        holder.image.setOnClickListener(v -> listener.onParticipantImageClicked(user));
        holder.itemView.setOnClickListener(v -> listener.onParticipantClicked(user));
    }

    @Override
    public int getItemCount() {
        return participants.size();
    }

    /**
     * Looks up the photo, name and admin views once per inflated row.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView name;
        final TextView admin;

        ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_participant_image);
            name = itemView.findViewById(R.id.tv_participant_name);
            admin = itemView.findViewById(R.id.tv_participant_admin);
        }
    }
}
