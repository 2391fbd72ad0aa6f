/*
 * Shows the background choices in a grid and turns the view model's LiveData events into a toast,
 * confirmation dialogs, a purchase-image screen, a coin dialog and a tick animation on the
 * selected tile. A tap on an image tile goes to the view model's select method. Answers from the
 * dialogs come back through onActivityResult and go to confirmPurchase, grantReward or
 * addRewardCoins. Adding a custom background runs in a fixed order: storage permission, gallery
 * pick, a crop to the screen's aspect ratio, then decoding the cropped file and passing the bitmap
 * to addCustomBackground.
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
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindInt;
import butterknife.BindView;

import com.common.adapter.ItemBinder;
import com.common.adapter.TypedListAdapter;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.calvenex.game.solitaire.ad.RewardAdManager;
import com.calvenex.game.solitaire.analytics.MiscEventLogger;
import com.calvenex.game.solitaire.image.glide.GlideWith;
import com.calvenex.game.solitaire.ui.common.AlertDialog;
import com.calvenex.game.solitaire.ui.common.BaseFragment;
import com.calvenex.game.solitaire.ui.theme.PurchaseImageDialog;
import com.calvenex.game.solitaire.ui.theme.ThemeAddCoinDialog;
import com.calvenex.game.solitaire.ui.theme.view.model.BackgroundViewModel;
import com.calvenex.game.solitaire.ui.theme.widget.HaloView;
import com.calvenex.game.solitaire.ui.theme.widget.TickView;
import com.calvenex.game.solitaire.util.DensityUtil;
import com.calvenex.game.solitaire.util.ToastUtil;
import com.soundcloud.android.crop.Crop;
import com.unistudio.solitaire.R;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class BackgroundFragment extends BaseFragment {

    /**
     * Request codes for startActivityForResult, the alert dialogs and the permission request.
     * onActivityResult tells results apart by these codes, so they must stay distinct from one
     * another and from Crop.REQUEST_CROP.
     */
    private static final int REQUEST_PICK_IMAGE = 1;
    private static final int REQUEST_PURCHASE = 2;
    private static final int REQUEST_PERMISSION_STORAGE = 3;
    private static final int REQUEST_REWARD = 4;
    private static final int REQUEST_ADD_COINS = 5;

    private BackgroundViewModel viewModel;

    @BindView(R.id.rvContent)
    RecyclerView rvBackground;

    @BindInt(R.integer.theme_list_span_count)
    int spanCount;

    /**
     * Built in onViewCreated; the observers registered in onCreate write into it through
     * showItems.
     */
    private TypedListAdapter<Object> adapter;
    /**
     * Display size in pixels. pickImage records it and cropImage uses it as the crop aspect ratio,
     * so a pick must come before the crop it feeds.
     */
    private int screenWidth, screenHeight;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Obtained for this fragment, so the same view model instance survives the fragment's
        // configuration changes.
        viewModel = ViewModelProviders.of(this).get(BackgroundViewModel.class);

        // Each observer is tied to the fragment's lifecycle, so LiveData delivers values only once
        // the fragment is started. That is after onViewCreated has built the adapter that
        // showItems writes into.
        viewModel.getItems().observe(this, this::showItems);
        viewModel.getDefaultItem().observe(this, this::animateSelection);
        viewModel.getOwnedItem().observe(this, this::showPurchaseDialog);
        viewModel.getAppliedItem().observe(this, this::openPurchaseImage);
        viewModel.getInsufficientCoins().observe(this, this::showRewardDialog);
        viewModel.getRewardCoins().observe(this, this::showAddCoinDialog);
        viewModel.getLockedItem().observe(this, this::showNotEnoughCoin);

        // A premium prompt starts the custom image flow directly; the emitted value is not used.
        viewModel.getPremiumPrompt().observe(this, this::onRewardChanged);

    }

    /**
     * Replaces the whole list and redraws every row, so no per-item diffing or change animations
     * happen.
     */
    private void showItems(List items) {
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
    }

    /**
     * Shows the not-enough-coins message with a duration value of 2000; the item passed in is not
     * used.
     */
    private void showNotEnoughCoin(BackgroundViewModel.BackgroundItem backgroundItem) {
        ToastUtil.getInstance().show(getContext(), R.string.common_not_enough_coin, 2000);
    }

    private void onRewardChanged(Object ignored) {
        pickImage();
    }

    @Override
    public void onPause() {
        super.onPause();
        // dismiss any toast still showing
        ToastUtil.getInstance().hide();
    }

    /**
     * Plays the tick on the tile of the newly default item. The work waits for the next pre-draw
     * so the grid has laid out the latest items, and the listener removes itself first so it runs
     * only once. If the item's tile is not on screen the holder is null and no tick plays;
     * returning false there cancels that frame's draw.
     */
    private void animateSelection(BackgroundViewModel.BackgroundItem item) {
        ViewTreeObserver.OnPreDrawListener listener = new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                rvBackground.getViewTreeObserver().removeOnPreDrawListener(this);

                int position = adapter.getItems().indexOf(item);
                BackgroundImageHolder holder = (BackgroundImageHolder) rvBackground.findViewHolderForAdapterPosition(position);
                if (null == holder) return false;

                TickView tick = holder.tick;
                // The tick is visible only while its animation runs.
                tick.startAnimation(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        tick.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                        tick.setVisibility(View.VISIBLE);
                    }
                });

                return true;
            }
        };
        rvBackground.getViewTreeObserver().addOnPreDrawListener(listener);
    }

    /**
     * The message includes the item's price, and the user's answer returns to onActivityResult
     * under REQUEST_PURCHASE.
     */
    private void showPurchaseDialog(BackgroundViewModel.BackgroundItem item) {
        new AlertDialog.AlertDialogBuilder(this)
                .setRequestCode(REQUEST_PURCHASE)
                .setMessage(getString(R.string.common_alert_message_purchase, item.getPrice()))
                .setNegativeButton(R.string.cancel)
                .setPositiveButton(R.string.setting_ok)
                .show();
    }

    /**
     * Opens the PurchaseImageDialog activity with type 2 and the item's image name. It uses a
     * plain startActivity, so no result comes back here.
     */
    private void openPurchaseImage(BackgroundViewModel.BackgroundItem item) {
        Intent intent = new Intent(requireContext(), PurchaseImageDialog.class);
        intent.putExtra("extra_type", 2);
        intent.putExtra("extra_name", item.getBackgroundImage().getName());
        startActivity(intent);
    }

    /**
     * Fills the reward amount into the dialog_reward_message format string; the user's choice
     * returns under REQUEST_REWARD.
     */
    private void showRewardDialog(int value) {
        String message = String.format(getString(R.string.dialog_reward_message), value);

        new AlertDialog.AlertDialogBuilder(this)
                .setRequestCode(REQUEST_REWARD)
                .setMessage(message)
                .setNegativeButton(R.string.cancel)
                .setPositiveButton(R.string.setting_ok)
                .show();
    }

    /**
     * Whatever this dialog returns, onActivityResult calls addRewardCoins for REQUEST_ADD_COINS.
     */
    private void showAddCoinDialog(int coins) {
        ThemeAddCoinDialog.start(this, REQUEST_ADD_COINS, coins);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's container attaches the returned view
        // itself.
        return inflater.inflate(R.layout.fragment_theme_content, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        rvBackground.setLayoutManager(new GridLayoutManager(getContext(), spanCount));

        // The adapter picks a binder by the item's class: BackgroundItem rows get image tiles, and
        // NoneBackgroundItem rows get the add tile.
        adapter = new TypedListAdapter.Builder<>()
                .register(BackgroundViewModel.BackgroundItem.class, new BackgroundItemAdapter())
                .register(BackgroundViewModel.NoneBackgroundItem.class, new AddItemAdapter())
                .build();
        rvBackground.setAdapter(adapter);
    }

    /**
     * Starts the custom background flow. Without storage permission it only asks for it and
     * returns; onRequestPermissionsResult calls this method again once permission is granted. The
     * screen size is captured here for the later crop.
     */
    private void pickImage() {
        if (!checkStoragePermission()) return;

        DisplayMetrics metrics = new DisplayMetrics();
        requireActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, REQUEST_PICK_IMAGE);
    }

    private boolean checkStoragePermission() {
        // Below API 21 the permission is reported as granted without any check.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return true;

        // Returns the state at the time of the call, so the first call returns false even if the
        // user then grants permission; the retry happens in onRequestPermissionsResult.
        boolean granted = android.support.v4.content.ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        if (!granted) {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_PERMISSION_STORAGE);
        }

        return granted;
    }

    /**
     * Dispatches by request code. Most branches return early, but REQUEST_ADD_COINS and any
     * unhandled code also reach super.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick or crop fails the RESULT_OK test and changes nothing.
        if (requestCode == REQUEST_PICK_IMAGE && resultCode == Activity.RESULT_OK) {
            cropImage(data.getData());
            return;
        }

        if (requestCode == Crop.REQUEST_CROP && resultCode == Activity.RESULT_OK) {
            applyCroppedBitmap(Crop.getOutput(data));
            return;
        }

        // For the purchase and reward dialogs, a result code of 1 counts as the positive button;
        // any other code, including a cancel, counts as a no.
        if (requestCode == REQUEST_PURCHASE) {
            viewModel.confirmPurchase(resultCode == 1);
            return;
        }

        // On yes, it logs the choice and shows a reward ad for the THEME source, and applyReward
        // or cancelReward then tells the view model whether the reward was earned. On no, it logs
        // the refusal and grants nothing.
        if (requestCode == REQUEST_REWARD) {
            if (resultCode == 1) {
                MiscEventLogger.logThemeVideo(true);
                RewardAdManager.getInstance()
                        .showWithFallback(RewardAdManager.RewardSource.THEME, this::applyReward, this::cancelReward);
            } else {
                MiscEventLogger.logThemeVideo(false);
                viewModel.grantReward(false);
            }

            return;
        }

        if (requestCode == REQUEST_ADD_COINS) {
            viewModel.addRewardCoins();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    private void applyReward() {
        viewModel.grantReward(true);
    }

    private void cancelReward() {
        viewModel.grantReward(false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the storage request is handled here. A grant retries pickImage; a denial or an
        // empty result array shows a toast.
        if (requestCode == REQUEST_PERMISSION_STORAGE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                pickImage();
            } else {
                Toast.makeText(requireContext(), R.string.dialog_theme_hint_no_permission, Toast.LENGTH_SHORT).show();
            }
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Crops into a fixed file named "cropped" in the app cache, overwriting any earlier crop, with
     * aspect screenWidth:screenHeight; for example, 1080×1920 gives a 9:16 frame. The crop library
     * returns its result to this fragment under Crop.REQUEST_CROP.
     */
    private void cropImage(Uri source) {
        File cacheDir = requireContext().getCacheDir();
        Uri destination = Uri.fromFile(new File(cacheDir, "cropped"));
        Crop.of(source, destination)
                .withAspect(screenWidth, screenHeight)
                .start(requireContext(), this);
    }

    /**
     * Decodes the cropped file into a full bitmap. On IOException the stack trace is printed and
     * no background is added.
     */
    private void applyCroppedBitmap(Uri result) {
        try {
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(requireContext().getContentResolver(), result);
            viewModel.addCustomBackground(bitmap);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Both tile types call this so that a tapped tile scrolls into view.
     */
    private void scrollToPosition(int position) {
        rvBackground.scrollToPosition(position);
    }

    /**
     * Binds BackgroundItem rows to item_theme_image tiles.
     */
    private class BackgroundItemAdapter extends ItemBinder {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
            return createHolder(inflater, parent);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, Object item, List payloads) {
            bindImage((BackgroundImageHolder) viewHolder, (BackgroundViewModel.BackgroundItem) item, payloads);
        }

        @SuppressWarnings("WeakerAccess")
        public BackgroundImageHolder createHolder(LayoutInflater inflater, ViewGroup parent) {
            View view = inflater.inflate(R.layout.item_theme_image, parent, false);
            return new BackgroundImageHolder(view);
        }

        @SuppressWarnings("WeakerAccess")
        public void bindImage(BackgroundImageHolder holder, BackgroundViewModel.BackgroundItem item, List<Object> payloads) {
            GlideWith.with(requireContext())
                    .load(item.getBackgroundImage())
                    .transform(new CenterCrop(), new RoundedCorners(DensityUtil.dpToPx(requireContext(), 4f)))
                    .into(holder.image);

            if (item.isDefault()) {
                holder.frame.setSelected(true);
                holder.halo.setVisibility(View.VISIBLE);
            } else {
                holder.frame.setSelected(false);
                holder.halo.setVisibility(View.GONE);
            }

            holder.priceLayout.setVisibility(item.isPremium() ? View.VISIBLE : View.GONE);
            holder.priceText.setText(String.valueOf(item.getPrice()));
            holder.newTag.setVisibility(item.isNewCard() ? View.VISIBLE : View.GONE);
            holder.tick.cancelAnimation();

            // The adapter position is captured at bind time and passed to the click handler for
            // scrolling.
            int position = holder.getAdapterPosition();
            holder.itemView.setOnClickListener(view -> onImageClicked(position, item, view));
        }

        /**
         * Scrolls to the tile and lets the view model decide what the selection means; its answer
         * arrives through the observers set up in onCreate.
         */
        private void onImageClicked(int position, BackgroundViewModel.BackgroundItem item, View ignored) {
            scrollToPosition(position);
            viewModel.select(item);
        }

    }

    /**
     * Binds the NoneBackgroundItem row. Tapping it scrolls to the row and starts pickImage.
     */
    private class AddItemAdapter extends ItemBinder {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
            return createHolder(inflater, parent);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, Object item, List payloads) {
            bindAddItem((AddItemViewHolder) viewHolder, (BackgroundViewModel.NoneBackgroundItem) item, payloads);
        }

        public AddItemViewHolder createHolder(LayoutInflater inflater, ViewGroup parent) {
            return AddItemViewHolder.create(inflater, parent);
        }

        public void bindAddItem(AddItemViewHolder holder, BackgroundViewModel.NoneBackgroundItem item, List<?> payloads) {
            int position = holder.getAdapterPosition();
            holder.itemView.setOnClickListener(v -> onAddClicked(position, v));
        }

        private void onAddClicked(int position, View view) {
            scrollToPosition(position);
            pickImage();
        }

    }

    /**
     * Caches the tile's views, looked up by id in item_theme_image.
     */
    @SuppressWarnings("WeakerAccess")
    private class BackgroundImageHolder extends RecyclerView.ViewHolder {

        final ImageView image, frame;
        final HaloView halo;
        final TextView priceText;
        final ConstraintLayout priceLayout;
        final ImageView newTag;
        final TickView tick;

        BackgroundImageHolder(View root) {
            super(root);

            image = root.findViewById(R.id.ivContent);
            frame = root.findViewById(R.id.ivFrame);
            halo = root.findViewById(R.id.haloView);
            priceText = root.findViewById(R.id.tvPrice);
            priceLayout = root.findViewById(R.id.clPrice);
            newTag = root.findViewById(R.id.ivNewTag);
            tick = root.findViewById(R.id.tickView);
        }
    }

}
