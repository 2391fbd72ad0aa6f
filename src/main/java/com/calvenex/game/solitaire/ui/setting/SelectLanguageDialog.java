/*
 * A language picker that runs as its own activity. It lists every ISO code in the language_iso
 * array as a flag and name in a three-column grid, and each tap is passed through
 * LanguageAdapter's listener to onLanguageChosen. That method applies the locale through
 * LocaleUtil and posts a StringValue event on EventBus. The code read from UserSettings when the
 * screen opens is kept in initialLanguage, survives recreation through the saved-state bundle, and
 * is compared with the current setting when the screen closes. If the two differ, the change is
 * sent to analytics.
 */
package com.calvenex.game.solitaire.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calvenex.game.solitaire.analytics.MiscEventLogger;
import com.calvenex.game.solitaire.event.StringValue;
import com.calvenex.game.solitaire.game.UserSettings;
import com.calvenex.game.solitaire.ui.common.BaseDialog;
import com.calvenex.game.solitaire.util.LocaleUtil;
import com.unistudio.solitaire.R;

import java.util.ArrayList;
import java.util.List;

public class SelectLanguageDialog extends BaseDialog {

    @BindView(R.id.tv_title)
    TextView mTvTitle;

    @BindView(R.id.rv_language)
    RecyclerView mRvLanguage;

    private LanguageAdapter adapter;
    private List<LanguageItem> languages;
    private UserSettings gameSettings;

    /**
     * Language at the moment the screen was entered. It is set in onCreate and replaced in
     * onRestoreInstanceState, and saveLanguageIfChanged uses it as the "from" value.
     */
    private String initialLanguage;

    public static void start(Context context) {
        context.startActivity(new Intent(context, SelectLanguageDialog.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select_language);

        gameSettings = UserSettings.getInstance(this);
        // Read before any selection can happen, so it holds the language in effect on entry rather
        // than one picked here.
        initialLanguage = gameSettings.getLanguage();

        loadLanguages();
        adapter = new LanguageAdapter(languages);
        adapter.setOnLanguageSelectListener(this::onLanguageChosen);
        mRvLanguage.setAdapter(adapter);
        // Three columns fill row by row; for example, seven languages give rows of 3, 3 and 1.
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        mRvLanguage.setLayoutManager(manager);
    }

    /**
     * notifyDataSetChanged only requests a rebind, which RecyclerView performs on a later layout
     * pass. By then the setAppLocale call below has run, so bind() reads
     * gameSettings.getLanguage() after it. The title is re-set so that it looks up
     * setting_language again after the locale call.
     */
    private void onLanguageChosen(LanguageItem languageItem) {
        adapter.notifyDataSetChanged();
        LocaleUtil.setAppLocale(this, languageItem.getIsoCode());
        mTvTitle.setText(R.string.setting_language);

        // Carries the chosen ISO code to any registered EventBus subscriber. SettingDialog's
        // onEvent(StringValue) gets it only while it is registered, which is between its onStart
        // and onStop.
        org.greenrobot.eventbus.EventBus.getDefault().post(new StringValue(languageItem.getIsoCode()));
    }

    private void loadLanguages() {
        languages = new ArrayList<>();
        // ISO codes from the language_iso array resource
        String[] isoCodes = getResources().getStringArray(R.array.language_iso);

        // Each code needs both a string and a drawable named after it. For a code such as de, that
        // means R.string.de and R.drawable.de. getIdentifier returns 0 when a name is missing, and
        // getString(0) or getDrawable(0) then throws Resources.NotFoundException.
        for (int i = 0; i < isoCodes.length; i++) {
            // Resource ID of the language name string named after the ISO code
            int languageId = getResources().getIdentifier(isoCodes[i], "string", getPackageName());
            int flag = getResources().getIdentifier(isoCodes[i], "drawable", getPackageName());

            // Get the language name str
            String languageName = getString(languageId);
            // Get flag Drawable by id
            Drawable flagDrawable = getResources().getDrawable(flag);

            LanguageItem language = new LanguageItem(flagDrawable, isoCodes[i], languageName);
            languages.add(language);
        }
    }

    /**
     * A tap on the dialog view is accepted and ignored. Only vgClose and flContainer run the
     * change check and close the screen.
     */
    @OnClick({R.id.dialog, R.id.vgClose, R.id.flContainer})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.dialog:
                break;
            case R.id.vgClose:
            case R.id.flContainer:
                saveLanguageIfChanged();
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed() finishes the activity, but finish() does not end this method, so
        // the change check below still runs.
        super.onBackPressed();
        saveLanguageIfChanged();
    }

    /**
     * Only sends analytics; nothing is written here. For example, entering with en and leaving
     * with fr logs ("en", "fr", the code LocaleUtil reports as saved). Leaving with en again logs
     * nothing.
     */
    private void saveLanguageIfChanged() {
        String currentLanguage = gameSettings.getLanguage();
        if (!initialLanguage.equals(currentLanguage)) {
            String userShowLanguage = LocaleUtil.getSavedLanguage(this);
            MiscEventLogger.logLanguageChange(initialLanguage, currentLanguage, userShowLanguage);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("key_enter_language", initialLanguage);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Runs after onCreate, so it overwrites the value onCreate read with the one saved before
        // recreation. A rotation after picking a language therefore still compares against the
        // language from the first entry.
        initialLanguage = savedInstanceState.getString("key_enter_language");
    }

    class LanguageViewHolder extends RecyclerView.ViewHolder {
        private ImageView countryImage;
        private TextView languageText;
        private ImageView selectedIcon;

        public LanguageViewHolder(View itemView) {
            super(itemView);
            countryImage = itemView.findViewById(R.id.iv_country);
            languageText = itemView.findViewById(R.id.tv_language);
            selectedIcon = itemView.findViewById(R.id.iv_selected);
        }

        public void bind(LanguageItem item) {
            countryImage.setImageDrawable(item.getFlag());
            languageText.setText(item.getName());
            // The tick follows UserSettings, not the last tapped item. Exactly the row whose code
            // equals the stored language shows it; the others stay INVISIBLE, which keeps their
            // layout space.
            if (item.getIsoCode().equals(gameSettings.getLanguage())) {
                selectedIcon.setVisibility(View.VISIBLE);
            } else {
                selectedIcon.setVisibility(View.INVISIBLE);
            }
        }
    }

    class LanguageAdapter extends RecyclerView.Adapter<LanguageViewHolder> {
        private List<LanguageItem> items;
        private OnLanguageSelectListener listener;

        public LanguageAdapter(List<LanguageItem> items) {
            this.items = items;
        }

        public void setOnLanguageSelectListener(OnLanguageSelectListener listener) {
            this.listener = listener;
        }

        @Override
        public LanguageViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_select_language, viewGroup, false);
            return new LanguageViewHolder(view);
        }

        @Override
        public void onBindViewHolder(LanguageViewHolder languageViewHolder, int i) {
            languageViewHolder.bind(items.get(i));
            // The lambda captures the position i at bind time. This holds because the list is
            // filled once in loadLanguages and every selection rebinds all rows.
            languageViewHolder.itemView.setOnClickListener(view -> onItemClick(i, view));
        }

        private void onItemClick(int position, View view) {
            if (listener != null) {
                listener.onLanguageSelect(items.get(position));
            }
        }

        @Override
        public int getItemCount() {
            // A null list is shown as an empty grid instead of throwing.
            return items == null ? 0 : items.size();
        }
    }

    public class LanguageItem {
        private Drawable flag;
        private String isoCode;
        private String name;

        public LanguageItem(Drawable flag, String isoCode, String name) {
            this.flag = flag;
            this.isoCode = isoCode;
            this.name = name;
        }

        public Drawable getFlag() {
            return flag;
        }

        public String getName() {
            return name;
        }

        public String getIsoCode() {
            return isoCode;
        }
    }

    public interface OnLanguageSelectListener {
        void onLanguageSelect(LanguageItem language);
    }
}
