/*
 * Shows a grid of card-back designs and turns the view model's LiveData events into UI: list
 * refreshes, a tick animation on the default item, purchase and reward dialogs, the add-coin
 * screen, a not-enough-coins toast and the gallery flow. Tapping a tile scrolls to it and passes
 * the item to the view model's select. Answers from dialogs and launched screens come back through
 * onActivityResult and are routed to the view model by request code. A custom back is added by
 * picking a gallery image, cropping it with the Crop library, decoding the output to a Bitmap and
 * handing it to addCustomCardBack. In onPause, applySelection commits the current choice.
 */
package com.calvenex.game.solitaire.ui.theme.fragment;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Toast;

import butterknife.BindInt;
import butterknife.BindView;

import com.common.adapter.ItemBinder;
import com.common.adapter.TypedListAdapter;
import com.calvenex.game.solitaire.ad.RewardAdManager;
import com.calvenex.game.solitaire.analytics.MiscEventLogger;
import com.calvenex.game.solitaire.image.glide.GlideWith;
import com.calvenex.game.solitaire.ui.common.AlertDialog;
import com.calvenex.game.solitaire.ui.common.BaseFragment;
import com.calvenex.game.solitaire.ui.theme.PurchaseImageDialog;
import com.calvenex.game.solitaire.ui.theme.ThemeAddCoinDialog;
import com.calvenex.game.solitaire.ui.theme.view.model.CardBackViewModel;
import com.calvenex.game.solitaire.ui.theme.widget.TickView;
import com.calvenex.game.solitaire.util.ToastUtil;
import com.soundcloud.android.crop.Crop;
import com.unistudio.solitaire.R;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class CardBackFragment extends BaseFragment {

    /**
     * onActivityResult tells results apart only by these request codes, so each must stay distinct
     * from the others and from Crop.REQUEST_CROP. REQ_GALLERY_PERMISSION travels on the separate
     * permission callback.
     */
    private static final int DIALOG_ID_PURCHASE = 1;

    private static final int REQ_GALLERY_PICK = 2;

    private static final int REQ_GALLERY_PERMISSION = 3;

    private static final int DIALOG_ID_REWARD = 4;

    private static final int REQ_QUERY_ADD_COIN = 5;

    /**
     * Number of grid columns, read from a resource by CardBackFragment_ViewBinding together with
     * rvCardBack.
     */
    @BindInt(value = R.integer.theme_list_span_count)
    int spanCount;

    @BindView(R.id.rvContent)
    RecyclerView rvCardBack;

    /**
     * Built in onViewCreated. Observers that touch it only fire after that, because LiveData
     * delivers to a fragment owner only once the fragment is started.
     */
    private TypedListAdapter<CardBackViewModel.CardBackItem> adapter;

    private CardBackViewModel viewModel;

    public CardBackFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = ViewModelProviders.of(this).get(CardBackViewModel.class);

        // The observers are registered once per fragment instance, with the fragment as lifecycle
        // owner. They stop delivering when the fragment is destroyed, and a new view after
        // recreation does not add duplicates.
        viewModel.getItems().observe(this, this::updateItems);
        viewModel.getDefaultItem().observe(this, this::animateSelectedTick);
        viewModel.getOwnedItem().observe(this, this::showPurchaseDialog);
        viewModel.getAppliedItem().observe(this, this::openPurchaseImage);
        viewModel.getInsufficientCoins().observe(this, this::showRewardDialog);
        viewModel.getRewardCoins().observe(this, this::showAddCoinDialog);
        viewModel.getLockedItem().observe(this, this::showNotEnoughCoin);
        viewModel.getPremiumPrompt().observe(this, this::onGalleryRequested);
    }

    /**
     * Swaps in the whole list and rebinds every tile, so selection, price and new-tag changes all
     * appear in one pass.
     */
    private void updateItems(List items) {
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
    }

    /**
     * The item is ignored; the toast always shows the same text for 2000 ms.
     */
    private void showNotEnoughCoin(CardBackViewModel.CardBackItem item) {
        ToastUtil.getInstance()
                .showResource(getContext(), R.string.common_not_enough_coin, 2000);
    }

    /**
     * Fires when getPremiumPrompt emits. The payload is ignored and the gallery flow starts, which
     * may first ask for storage permission.
     */
    private void onGalleryRequested(Object object) {
        openGallery();
    }

    /**
     * Waits for the next draw so the grid has laid out freshly bound tiles before looking up the
     * holder. The listener removes itself first, so it runs for one draw only.
     */
    private void animateSelectedTick(CardBackViewModel.CardBackItem item) {
        ViewTreeObserver.OnPreDrawListener listener =
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        rvCardBack.getViewTreeObserver().removeOnPreDrawListener(this);

                        int position = adapter.getItems().indexOf(item);
                        ImageItemViewHolder viewHolder
                                = (ImageItemViewHolder) rvCardBack.findViewHolderForAdapterPosition(position);
                        // If the item is off screen or not in the list, no holder is found.
                        // Returning false cancels this drawing pass, and because the listener is
                        // already removed, the tick is not retried.
                        if (viewHolder == null) {
                            return false;
                        }
                        TickView tickView = viewHolder.tickView;
                        // The tick is visible only while its animation runs and is hidden again
                        // when it ends.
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
        rvCardBack.getViewTreeObserver().addOnPreDrawListener(listener);

    }

    /**
     * The item's price is formatted into the message. The answer comes back to onActivityResult
     * under DIALOG_ID_PURCHASE.
     */
    private void showPurchaseDialog(CardBackViewModel.CardBackItem item) {
        new AlertDialog.AlertDialogBuilder(this)
                .setRequestCode(DIALOG_ID_PURCHASE)
                .setMessage(getString(R.string.common_alert_message_purchase,
                        item.getPrice()))
                .setNegativeButton(R.string.cancel)
                .setPositiveButton(R.string.setting_ok)
                .show();
    }

    /**
     * extra_type is 1 here, while the card-face screen sends 0, so PurchaseImageDialog receives
     * the image kind along with the image name.
     */
    private void openPurchaseImage(CardBackViewModel.CardBackItem item) {
        Intent intent = new Intent(requireContext(), PurchaseImageDialog.class);
        intent.putExtra("extra_type", 1);
        intent.putExtra("extra_name", item.getCardBackImage().getName());
        startActivity(intent);
    }

    /**
     * The amount is formatted into the message. The answer returns as DIALOG_ID_REWARD.
     */
    private void showRewardDialog(int amount) {
        String message = String.format(getString(R.string.dialog_reward_message), amount);
        new AlertDialog.AlertDialogBuilder(this)
                .setRequestCode(DIALOG_ID_REWARD)
                .setMessage(message)
                .setNegativeButton(R.string.cancel)
                .setPositiveButton(R.string.setting_ok)
                .show();
    }

    /**
     * The result of this screen arrives as REQ_QUERY_ADD_COIN.
     */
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

        rvCardBack.setLayoutManager(new GridLayoutManager(getContext(), spanCount));

        // Each item class is paired with its own binder: ordinary card backs get the image tile,
        // and NoneCardBackItem gets the add tile.
        adapter = new TypedListAdapter.Builder<CardBackViewModel.CardBackItem>()
                .register(CardBackViewModel.CardBackItem.class, new CardBackImageDelegate())
                .register(CardBackViewModel.NoneCardBackItem.class, new CardBackAddDelegate())
                .build();
        rvCardBack.setAdapter(adapter);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Commits the selection whenever the screen is left, and hides any coin toast so it does
        // not outlive the screen.
        viewModel.applySelection();
        ToastUtil.getInstance()
                .hide();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick or crop matches none of the first four branches and ends up in super.
        if (requestCode == REQ_GALLERY_PICK && resultCode == Activity.RESULT_OK) {
            cropImage(data.getData());
        } else if (requestCode == Crop.REQUEST_CROP
                && resultCode == Activity.RESULT_OK) {
            loadCroppedImage(Crop.getOutput(data));
        } else if (requestCode == DIALOG_ID_PURCHASE) {
            // A result code of 1 counts as confirming; any other code declines.
            viewModel.confirmPurchase(resultCode == 1);
        } else if (requestCode == DIALOG_ID_REWARD){
            // Accepting logs true and plays a rewarded ad. showWithFallback then calls
            // confirmThemeUnlock or cancelThemeUnlock, which grant the reward as true or false.
            // Declining logs false and grants false at once.
            if (resultCode == 1) {
                MiscEventLogger.logThemeVideo(true);
                RewardAdManager.getInstance().showWithFallback(RewardAdManager.RewardSource.THEME, this::confirmThemeUnlock, this::cancelThemeUnlock);
            } else {
                MiscEventLogger.logThemeVideo(false);
                viewModel.grantReward(false);
            }
        } else {
            if (requestCode == REQ_QUERY_ADD_COIN) {
                // addRewardCoins is called whatever the result code is.
                viewModel.addRewardCoins();
            }
            // the add-coin result is passed on to super as well
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void confirmThemeUnlock() {
        viewModel.grantReward(true);
    }

    private void cancelThemeUnlock() {
        viewModel.grantReward(false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        if (requestCode == REQ_GALLERY_PERMISSION) {
            // An empty result array is treated as a denial. When access is granted, openGallery
            // runs again and now passes the permission check.
            if (grantResults.length > 0 &&
                    grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openGallery();
            } else {
                Toast.makeText(requireContext(), R.string.dialog_theme_hint_no_permission,
                        Toast.LENGTH_SHORT)
                        .show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void openGallery() {
        // When permission is missing, hasStoragePermission has already started the request. The
        // flow stops here and resumes from onRequestPermissionsResult.
        if (!hasStoragePermission()) {
            return;
        }

        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, REQ_GALLERY_PICK);
    }

    private boolean hasStoragePermission() {
        // Below LOLLIPOP nothing is checked and access counts as granted. From LOLLIPOP on, a
        // missing READ_EXTERNAL_STORAGE grant triggers a request and returns false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (android.support.v4.content.ContextCompat.checkSelfPermission(requireContext(),
                    Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        REQ_GALLERY_PERMISSION);
                return false;
            }
        }
        return true;
    }

    private void cropImage(Uri source) {
        File cache = requireContext().getCacheDir();
        // Every crop targets the same cache path. Aspect 144:222 reduces to 24:37, so a crop 240
        // px wide is 370 px tall. Crop reports back to this fragment under Crop.REQUEST_CROP.
        Uri destination = Uri.fromFile(new File(cache, "cropped"));
        Crop.of(source, destination)
                .withAspect(144, 222)
                .start(requireContext(), this);
    }

    private void loadCroppedImage(Uri uri) {
        try {
            // On IOException the trace is printed, no card back is added and the user sees no
            // message.
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(requireContext().getContentResolver(), uri);
            viewModel.addCustomCardBack(bitmap);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Called by both tile binders before select, so the tapped tile is brought into view.
     */
    private void scrollToCard(int position) {
        rvCardBack.scrollToPosition(position);
    }


    /**
     * Binds the image tiles: artwork, new tag, selection frame and halo, price and tick.
     */
    private class CardBackImageDelegate extends ItemBinder<
            CardBackViewModel.CardBackItem, ImageItemViewHolder> {

        @Override
        public ImageItemViewHolder onCreateViewHolder(LayoutInflater inflater,
                                     ViewGroup parent) {
            return ImageItemViewHolder.create(inflater, parent);
        }

        @Override
        public void onBindViewHolder(ImageItemViewHolder viewHolder, CardBackViewModel.CardBackItem item, List<Object> payloads) {
            GlideWith.with(CardBackFragment.this.requireContext())
                    .load(item.getCardBackImage())
                    .fitCenter()
                    .into(viewHolder.contentImage);

                // The "new" tag follows isNewCard, as on the card-face tiles.
                viewHolder.newTagImage.setVisibility(item.isNewCard() ? View.VISIBLE
                        : View.INVISIBLE);

            // The frame always uses its selected state. Selection is shown only by toggling the
            // frame and halo together.
            viewHolder.frameImage.setSelected(true);

            if (item.isSelected()) {
                viewHolder.frameImage.setVisibility(View.VISIBLE);
                viewHolder.haloView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.frameImage.setVisibility(View.GONE);
                viewHolder.haloView.setVisibility(View.GONE);
            }

            viewHolder.priceLayout.setVisibility(item.isPremium() ? View.VISIBLE
                    : View.GONE);
            viewHolder.priceText.setText(String.valueOf(item.getPrice()));

            // Stops any tick left running on a recycled holder from the item it showed before.
            viewHolder.tickView.cancelAnimation();

            // The position is captured at bind time and used to scroll when the tile is tapped.
            final int position = viewHolder.getAdapterPosition();
            viewHolder.itemView.setOnClickListener(view ->
                    onImageItemClicked(position, item, view));
        }

        private void onImageItemClicked(int position, CardBackViewModel.CardBackItem item, View view) {
            scrollToCard(position);
            viewModel.select(item);
        }
    }

    /**
     * Binds the add tile, which has no image or price and only forwards taps to select.
     */
    private class CardBackAddDelegate extends ItemBinder<
            CardBackViewModel.NoneCardBackItem, AddItemViewHolder> {

        @Override
        public AddItemViewHolder onCreateViewHolder(LayoutInflater inflater,
                                   ViewGroup parent) {
            return AddItemViewHolder.create(inflater, parent);
        }

        @Override
        public void onBindViewHolder(AddItemViewHolder viewHolder, CardBackViewModel.NoneCardBackItem item, List<Object> payloads) {
            final int position = viewHolder.getAdapterPosition();
            viewHolder.itemView.setOnClickListener(view -> onAddItemClicked(position, item, view));
        }

        private void onAddItemClicked(int position, CardBackViewModel.NoneCardBackItem item,
                View view) {
            scrollToCard(position);
            viewModel.select(item);
        }
    }
}
