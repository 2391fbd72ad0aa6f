/*
 * Shows a grid of card-face designs and maps the view model's LiveData events to UI: list
 * refreshes, a tick on the default item, purchase and reward dialogs, the add-coin screen and a
 * not-enough-coins toast. It has no gallery path; tiles come from the inner CardFaceAdapter, whose
 * list updateItems replaces. Tapping a tile scrolls to it and passes the item to select. Dialog
 * and screen answers return through onActivityResult and are routed to the view model by request
 * code, and onPause commits the selection with applySelection.
 */
package com.calvenex.game.solitaire.ui.theme.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import butterknife.BindInt;
import butterknife.BindView;

import com.calvenex.game.solitaire.ad.RewardAdManager;
import com.calvenex.game.solitaire.analytics.MiscEventLogger;
import com.calvenex.game.solitaire.image.glide.GlideWith;
import com.calvenex.game.solitaire.ui.common.AlertDialog;
import com.calvenex.game.solitaire.ui.common.BaseFragment;
import com.calvenex.game.solitaire.ui.theme.PurchaseImageDialog;
import com.calvenex.game.solitaire.ui.theme.ThemeAddCoinDialog;
import com.calvenex.game.solitaire.ui.theme.view.model.CardFaceViewModel;
import com.calvenex.game.solitaire.ui.theme.widget.TickView;
import com.calvenex.game.solitaire.util.ToastUtil;
import com.unistudio.solitaire.R;

import java.util.List;

public class CardFaceFragment extends BaseFragment {

    /**
     * These codes are matched in onActivityResult, so they must stay distinct from one another.
     */
    private static final int DIALOG_ID_PURCHASE = 1;

    private static final int DIALOG_ID_REWARD = 2;

    private static final int REQ_QUERY_ADD_COIN = 3;

    @BindInt(value = R.integer.theme_list_span_count)
    int spanCount;

    @BindView(R.id.rvContent)
    RecyclerView rvCardFace;

    /**
     * Created in onViewCreated. LiveData only delivers to the started fragment, so updateItems
     * never runs before it exists.
     */
    private CardFaceAdapter adapter;

    private CardFaceViewModel viewModel;

    public CardFaceFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = ViewModelProviders.of(this).get(CardFaceViewModel.class);

        // The observers use the fragment as lifecycle owner and are added once per instance in
        // onCreate.
        viewModel.getItems().observe(this, this::updateItems);
        viewModel.getDefaultItem().observe(this, this::animateSelectedTick);
        viewModel.getOwnedItem().observe(this, this::showPurchaseDialog);
        viewModel.getAppliedItem().observe(this, this::openPurchaseImage);
        viewModel.getInsufficientCoins().observe(this, this::showRewardDialog);
        viewModel.getRewardCoins().observe(this, this::showAddCoinDialog);
        viewModel.getLockedItem().observe(this, this::showNotEnoughCoin);
    }

    /**
     * The list is assigned straight into the adapter field and every tile is rebound.
     */
    private void updateItems(List<CardFaceViewModel.CardFaceItem> items) {
        adapter.items = items;
        adapter.notifyDataSetChanged();
    }

    /**
     * The item is unused; the toast text is fixed and shows for 2000 ms.
     */
    private void showNotEnoughCoin(CardFaceViewModel.CardFaceItem item) {
        ToastUtil.getInstance()
                .showResource(getContext(), R.string.common_not_enough_coin, 2000);
    }

    /**
     * Defers the tick to the next draw so the grid's tiles are laid out. The listener removes
     * itself first, so it fires once.
     */
    private void animateSelectedTick(CardFaceViewModel.CardFaceItem item) {
        ViewTreeObserver.OnPreDrawListener listener =
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        rvCardFace.getViewTreeObserver().removeOnPreDrawListener(this);

                        int position = adapter.items.indexOf(item);
                        ImageItemViewHolder viewHolder = (ImageItemViewHolder) rvCardFace.findViewHolderForAdapterPosition(position);
                        // With no holder on screen, this drawing pass is cancelled and the tick is
                        // not retried.
                        if (viewHolder == null) {
                            return false;
                        }
                        TickView tickView = viewHolder.tickView;
                        tickView.startAnimation(new AnimatorListenerAdapter(){
                            @Override
                            public void onAnimationStart(Animator animation) {
                                tickView.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                tickView.setVisibility(View.INVISIBLE);
                            }
                        });
                        return true;
                    }
                };
        rvCardFace.getViewTreeObserver().addOnPreDrawListener(listener);
    }

    private void showPurchaseDialog(CardFaceViewModel.CardFaceItem item) {
        new AlertDialog.AlertDialogBuilder(this)
                .setRequestCode(DIALOG_ID_PURCHASE)
                .setMessage(getString(R.string.common_alert_message_purchase,
                        item.getPrice()))
                .setNegativeButton(R.string.cancel)
                .setPositiveButton(R.string.setting_ok)
                .show();
    }

    private void openPurchaseImage(CardFaceViewModel.CardFaceItem item) {
        Intent intent = new Intent(requireContext(), PurchaseImageDialog.class);
        // extra_type 0 marks a card face, where the card-back screen sends 1.
        intent.putExtra("extra_type", 0);
        intent.putExtra("extra_name", item.getCardFaceImage().getName());
        startActivity(intent);
    }

    private void showRewardDialog(int amount) {
        String message = String.format(getString(R.string.dialog_reward_message), amount);
        new AlertDialog.AlertDialogBuilder(this)
                .setRequestCode(DIALOG_ID_REWARD)
                .setMessage(message)
                .setNegativeButton(R.string.cancel)
                .setPositiveButton(R.string.setting_ok)
                .show();
    }

    private void showAddCoinDialog(int requiredAmount) {
        ThemeAddCoinDialog.start(this, REQ_QUERY_ADD_COIN, requiredAmount);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_theme_content, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        rvCardFace.setLayoutManager(new GridLayoutManager(getContext(), spanCount));

        adapter = new CardFaceAdapter();
        rvCardFace.setAdapter(adapter);
    }

    @Override
    public void onPause() {
        super.onPause();
        viewModel.applySelection();
        ToastUtil.getInstance()
                .hide();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The purchase, reward and add-coin results are handled here and are not passed to super;
        // any other code goes to super.
        if (requestCode == DIALOG_ID_PURCHASE) {
            // A result code of 1 confirms the purchase; anything else declines.
            viewModel.confirmPurchase(resultCode == 1);
        } else if (requestCode == DIALOG_ID_REWARD) {
            // Accepting logs true and shows a rewarded ad, whose callbacks grant the reward as
            // true or false. Declining logs false and grants false right away.
            if (resultCode == 1) {
                MiscEventLogger.logThemeVideo(true);
                RewardAdManager.getInstance().showWithFallback(RewardAdManager.RewardSource.THEME, this::confirmThemeUnlock, this::cancelThemeUnlock);
            } else {
                MiscEventLogger.logThemeVideo(false);
                viewModel.grantReward(false);
            }
        } else if (requestCode == REQ_QUERY_ADD_COIN) {
            // Runs whatever the result code is.
            viewModel.addRewardCoins();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void confirmThemeUnlock() {
        viewModel.grantReward(true);
    }

    private void cancelThemeUnlock() {
        viewModel.grantReward(false);
    }

    private void scrollToCard(int position) {
        rvCardFace.scrollToPosition(position);
    }

    /**
     * Single-type adapter whose list is set directly by updateItems.
     */
    class CardFaceAdapter
            extends RecyclerView.Adapter<ImageItemViewHolder> {

        private List<CardFaceViewModel.CardFaceItem> items;

        @Override
        public ImageItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            return ImageItemViewHolder.create(inflater, parent);
        }

        @Override
        public void onBindViewHolder(ImageItemViewHolder holder, int position) {
            // Every tile binds the same way, so the item at this position decides the image, new
            // tag, frame, halo, price and click target.
            final CardFaceViewModel.CardFaceItem item = items.get(position);
            GlideWith.with(CardFaceFragment.this.requireContext())
                    .load(item.getCardFaceImage())
                    .fitCenter()
                    .into(holder.contentImage);
            holder.newTagImage.setVisibility(item.isNewCard() ? View.VISIBLE
                    : View.INVISIBLE);

            // The frame stays in its selected state. Selection is shown by toggling the frame and
            // halo together.
            holder.frameImage.setSelected(true);
            if (item.isSelected()) {
                holder.frameImage.setVisibility(View.VISIBLE);
                holder.haloView.setVisibility(View.VISIBLE);
            } else {
                holder.frameImage.setVisibility(View.GONE);
                holder.haloView.setVisibility(View.GONE);
            }

            holder.priceLayout.setVisibility(item.isPremium() ? View.VISIBLE
                    : View.GONE);
            holder.priceText.setText(String.valueOf(item.getPrice()));

            // Cancels a tick still running on a recycled holder.
            holder.tickView.cancelAnimation();

            // The position passed to this bind is captured for scrolling on tap.
            holder.itemView.setOnClickListener(view -> onItemClicked(position, item, view));
        }

        private void onItemClicked(int position, CardFaceViewModel.CardFaceItem item, View view) {
            scrollToCard(position);
            viewModel.select(item);
        }

        @Override
        public int getItemCount() {
            // Before the first list arrives, items is null and the grid stays empty.
            return items == null ? 0 : items.size();
        }
    }
}
