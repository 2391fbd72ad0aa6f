/*
 * Draws one solitaire card or an empty pile spot as an image view, and onDraw stacks an optional
 * glow, a drop shadow and then either the card back or the face image. Card size, glow padding and
 * the chosen back design are static, so every instance shares them, and setCardWidth and
 * setCardHeight must run before any bitmap is requested. Bitmaps are fetched from DrawableCache,
 * CardBackCache and ShadowCache on each draw rather than kept in fields. A view is built either
 * for a Card, which also sets its bounds and attaches the shared drag listener, or for a PileType,
 * whose spot image then decides what the face shows.
 */
package com.calvenex.game.solitaire.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatImageView;
import android.widget.FrameLayout;

import com.calvenex.game.solitaire.image.cache.CardBackCache;
import com.calvenex.game.solitaire.image.cache.DrawableCache;
import com.calvenex.game.solitaire.image.cache.ShadowCache;
import com.calvenex.game.solitaire.model.Card;
import com.calvenex.game.solitaire.model.Card.PileType;
import com.calvenex.game.solitaire.ui.game.CalvenexActivity;

public class CardView extends AppCompatImageView {

    private static String cardBackName = "cardback1";
    private static int cardWidth;
    private static int cardHeight;
    private static float glowPadding;

    public static void setCardWidth(int w) {
        cardWidth = w;
        // Padding is 31% of the width, truncated: a 100 px card gets 31 px on each side, so its
        // glow bitmap is 162 px wide.
        glowPadding = (int) (cardWidth * 0.31f);
    }

    public static void setCardHeight(int h) {
        cardHeight = h;
    }

    private Card card;
    private PileType cardType;
    /**
     * Null means the card's own isFaceUp() decides; TRUE or FALSE overrides the card when drawing.
     */
    private Boolean faceUp;
    /**
     * Created only for an empty Card in the first constructor; drawGlow passes it, so glowAlpha
     * takes effect only there and other views draw the glow at full opacity.
     */
    private Paint paint;
    private boolean glowing;
    private int glowAlpha = 255;

    /**
     * Supplies the row and column read by drawShadow, which dereferences it whenever a card is
     * present and not glowing, so views built with a Card need it.
     */
    private CardPositionProvider positionProvider;

    public interface CardPositionProvider {
        int getRowCount();
        int getColumnCount();
        int getCardColumn(Card card);
        int getCardRow(Card card);
    }

    public CardView(Card card, float x, float y, float w, float h, Context context, CardPositionProvider positionProvider) {
        super(context);
        if (card == null) {
            getEmptySpotBitmap();
        } else {
            loadBitmap(card.getImageName());
            this.card = card;
            this.paint = card.isEmpty() ? new Paint() : null;
        }

        FrameLayout.LayoutParams l = new FrameLayout.LayoutParams((int) w, (int) h);
        // 6 is a Gravity bit mask.
        l.gravity = 6;
        this.setLayoutParams(l);
        this.setScaleType(ScaleType.FIT_CENTER);
        // Assigns the bounds directly, so the view has its size and position before any layout
        // pass.
        this.layout((int) x, (int) y, (int) (x + w), (int) (y + h));

        // The listener is one static instance read from the activity and shared by every card
        // view.
        this.setOnTouchListener(CalvenexActivity.dragListener);

        this.positionProvider = positionProvider;
    }

    public PileType getCardType() {
        return cardType;
    }

    public CardView(PileType cardType, float x, float y, Context context) {
        super(context);
        this.cardType = cardType;
        if (cardType == PileType.TYPE_EMPTY) {
            getEmptySpotBitmap();
        } else if (cardType == PileType.TYPE_STOCK) {
            getStockSpotBitmap();
            // Of the pile spots, only the stock gets the drag listener.
            this.setOnTouchListener(CalvenexActivity.dragListener);
        } else if (cardType == PileType.TYPE_FOUNDATION) {
            getFoundationSpotBitmap();
        } else {
            getEmptySpotBitmap();
        }

        FrameLayout.LayoutParams l = new FrameLayout.LayoutParams((int) x, (int) y);
        l.gravity = 6;
        this.setLayoutParams(l);
        this.setScaleType(ScaleType.FIT_CENTER);
    }

    private static Bitmap loadBitmap(Context ctx, String resname, int w, int h) {
        return DrawableCache.getInstance(ctx).getBitmap(resname, w, h);
    }

    private static Bitmap loadCardSizedBitmap(Context ctx, String resname) {
        return loadBitmap(ctx, resname, cardWidth, cardHeight);
    }

    private Bitmap loadBitmap(String resname) {
        return loadCardSizedBitmap(getContext(), resname);
    }

    /**
     * The glow is the card size plus glowPadding on every side: a 100×140 card with padding 31
     * gives 162×202.
     */
    public static Bitmap getGlowBitmap(Context ctx) {
        return loadBitmap(ctx, "bg_hint_glow",cardWidth + 2 * (int) glowPadding, cardHeight + 2 * (int) glowPadding);
    }

    public static float getGlowPadding() {
        return glowPadding;
    }

    public void setNewCard(Card card) {
        this.card = card;
    }

    public static void setCardBack(Context ctx, String name) {
        cardBackName = name;
        // The lookup waits until both sizes are set, but the name is stored regardless and
        // getCardBackBitmap uses it later.
        if (cardWidth > 0 && cardHeight > 0) {
            CardBackCache.getInstance(ctx).getBitmap(cardBackName, cardWidth, cardHeight);
        }
    }

    public Bitmap getEmptySpotBitmap() {
        return loadBitmap("spottableaublack");
    }

    public Bitmap getStockSpotBitmap() { return loadBitmap("spotstockblack"); }

    public void refreshBitmap() {
        loadBitmap(card.getImageName());
    }

    public Bitmap getCardBackBitmap() {
        return CardBackCache.getInstance(getContext()).getBitmap(cardBackName, cardWidth, cardHeight);
    }

    public Bitmap getFoundationSpotBitmap() { return loadBitmap("spotfoundationblack"); }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawGlow(canvas);
        drawShadow(canvas);
        drawCardFace(canvas);
    }

    private void drawGlow(Canvas canvas) {
        if (isGlowing()) {
            if (paint != null) {
                paint.setAlpha(glowAlpha);
            }
            canvas.drawBitmap(getGlowBitmap(getContext()), 0.0F, 0.0F, paint);
        }
    }

    private void drawShadow(Canvas canvas) {
        // Empty spots and glowing cards get no shadow.
        boolean skipShadow = card == null || isGlowing();
        if (!skipShadow) {
            int column = positionProvider.getCardColumn(card);
            int row = positionProvider.getCardRow(card);

            // Shadow is skipped for some positions the provider reports, such as rows past index 2
            // in column 0, and certain rows in columns 2 and 3.
            if ((column == 0 && row > 2) || (column == 2 && row > 2 && row < positionProvider.getRowCount() - 2) || (column == 3 && row < positionProvider.getColumnCount() - 3)) {
                return;
            }
            Bitmap shadow = ShadowCache.getInstance().getShadow(cardWidth, cardHeight);
            // Negative offsets centre a shadow larger than the card: a 120 px wide shadow on a 100
            // px card is drawn at x = -10.
            canvas.drawBitmap(shadow, -((shadow.getWidth() - cardWidth) / 2), -((shadow.getHeight() - cardHeight) / 2), null);
        }
    }

    private void drawCardFace(Canvas canvas) {
        int offset = 0;
        if (isGlowing()) {
            // When glowing, the face moves by the padding so it sits centred inside the glow
            // bitmap drawn at the origin.
            offset = (int) getGlowPadding();
        }
        // An explicit faceUp wins over the card's flag; pile-spot views have no card, so they take
        // the else branch and draw their spot image.
        if (card != null && ((this.faceUp == null && !card.isFaceUp()) || (this.faceUp != null && !this.faceUp))) {
            Bitmap b = getCardBackBitmap();
            canvas.drawBitmap(b, offset, offset, null);
        } else {
            // Restoring to the saved count returns the canvas matrix and clip to their prior
            // state, whatever is done in between.
            int saveCount = canvas.getSaveCount();
            canvas.save();
            Bitmap b = getCardImage();
            canvas.drawBitmap(b, offset, offset, null);
            canvas.restoreToCount(saveCount);
        }
    }

    public void setGlowAlpha(float alpha) {
        // Takes a fraction from 0 to 1 and maps it to 0-255, truncated: 0.5 gives 127.
        glowAlpha = (int) (alpha * 255);
        invalidate();
    }

    public void setGlow(boolean val) {
        this.glowing = val;
    }

    public boolean isGlowing() {
        return this.glowing;
    }

    public Card getCard() {
        return this.card;
    }

    public Bitmap getCardImage() {
        // The pile type, set only by the second constructor, takes precedence over any card later
        // assigned with setNewCard.
        if (this.cardType != null) {
            if (this.cardType == PileType.TYPE_EMPTY) {
                return getEmptySpotBitmap();
            } else if (this.cardType == PileType.TYPE_STOCK) {
                return getStockSpotBitmap();
            } else if (this.cardType == PileType.TYPE_FOUNDATION) {
                return getFoundationSpotBitmap();
            } else {
                return getEmptySpotBitmap();
            }
        }
        if (this.card == null) {
            return getEmptySpotBitmap();
        }
        return loadBitmap(this.card.getImageName());
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    public Boolean getFaceUp() {
        return this.faceUp;
    }

    public void setFaceUp(Boolean val) {
        // An unchanged value returns early and triggers no redraw.
        if (this.faceUp == val) {
            return;
        }
        this.faceUp = val;
        invalidate();
    }
}
