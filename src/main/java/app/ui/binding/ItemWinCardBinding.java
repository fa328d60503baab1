/*
 * Caches a win card's views. bind finds three children by id and treats the root itself as the
 * card, and the constructor stores them. This class has only bind, so callers must inflate the
 * layout themselves.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import co.valmera.gravity.R;

public final class ItemWinCardBinding implements ViewBinding {

    public final CardView rootView;

    public final ImageView ivWinCardPoints;

    /**
     * Always the same object as rootView, because bind passes the cast root for both.
     */
    public final CardView cardView;

    public final RelativeLayout rlWinCard;

    public final TextView tvWinCardPoints;


    public ItemWinCardBinding(CardView rootView, ImageView ivWinCardPoints, CardView cardView, RelativeLayout rlWinCard, TextView tvWinCardPoints) {
        this.rootView = rootView;
        this.ivWinCardPoints = ivWinCardPoints;
        this.cardView = cardView;
        this.rlWinCard = rlWinCard;
        this.tvWinCardPoints = tvWinCardPoints;
    }

    @Override
    public CardView getRoot() {
        return rootView;
    }

    public static ItemWinCardBinding bind(View rootView) {

        int id;
        missingId:
        {
            id = R.id.ivWinCardPoints;
            ImageView ivWinCardPoints = rootView.findViewById(id);
            if (ivWinCardPoints != null) {
                // The root is cast, not looked up, so cardView can never be the missing view. The
                // cast runs after ivWinCardPoints is found, so a non-CardView root holding that
                // view throws ClassCastException here.
                CardView cardView = (CardView) rootView;
                id = R.id.rlWinCard;
                RelativeLayout rlWinCard = rootView.findViewById(id);
                if (rlWinCard != null) {
                    id = R.id.tvWinCardPoints;
                    TextView tvWinCardPoints = rootView.findViewById(id);
                    if (tvWinCardPoints != null) {
                        // cardView is passed twice, once as rootView and once as cardView.
                        return new ItemWinCardBinding(cardView, ivWinCardPoints, cardView, rlWinCard, tvWinCardPoints);
                    }
                }
            }
        }
        // id names the last failed lookup: ivWinCardPoints, rlWinCard or tvWinCardPoints.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
