package app.wellenia.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;

import co.valmera.app.data.model.wellenia.cards.CardContent;
import co.valmera.app.data.model.wellenia.cards.WelleNiaModel;
import co.valmera.gravity.R;

/**
 * A home-screen card. Its layout holds the shimmer loader (card_loader), the content
 * (card_content) and, where the card can show one, an error view (card_error); WelleNiaAdapter
 * switches between them. By default a card shows its CardContent: the title and one line an item.
 * The holders take what the adapter gives them (view type, list, source key); each keeps what it
 * uses.
 */
public abstract class DynamicCardViewHolder extends RecyclerView.ViewHolder {

    protected final Context context;
    protected int status;

    public DynamicCardViewHolder(@NonNull View itemView, int viewType, Context context) {
        super(itemView);
        this.context = context;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Nullable
    public View errorView() {
        return itemView.findViewById(R.id.card_error);
    }

    @Nullable
    public ShimmerFrameLayout loaderView() {
        return itemView.findViewById(R.id.card_loader);
    }

    @Nullable
    public View contentView() {
        return itemView.findViewById(R.id.card_content);
    }

    public void bind(WelleNiaModel model) {
        Object data = model.getData() == null ? null : model.getData().getData();
        CardContent content = data instanceof CardContent ? (CardContent) data : null;
        ((TextView) itemView.findViewById(R.id.card_title)).setText(content == null ? null : content.getTitle());
        ((TextView) itemView.findViewById(R.id.card_text)).setText(content == null || content.getItems() == null
                ? null : TextUtils.join("\n", content.getItems()));
    }
}
