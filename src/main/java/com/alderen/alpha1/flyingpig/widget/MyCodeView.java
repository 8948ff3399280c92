/*
 * A four-box verification code input: one EditText takes the real typing, while four boxes each
 * show one character, a highlight and an animated cursor image. initView wires up the layout and
 * gathers the boxes into three parallel lists indexed 0 to 3. It also attaches an input filter
 * whose callback passes each edit to changeText, which copies the characters into the boxes and
 * moves the highlight. Tapping a box goes through onClick and performCount, which move the cursor
 * there only when every earlier box is filled, then focus the EditText and raise the keyboard.
 * getText reads the code back from the four boxes, not from the EditText.
 */
package com.alderen.alpha1.flyingpig.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alderen.alpha1.flyingpig.R;
import com.alderen.alpha1.flyingpig.utils.EditTextUtil;
import com.vise.utils.handler.WeakHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 输入验证码.
 * 提供setText方法;
 * 提供mInputListener回调；
 */
public class MyCodeView extends RelativeLayout implements View.OnClickListener {
    /**
     * Bound to the main looper when initView runs.
     */
    WeakHandler mhandler;

    private LinearLayout ll_item;
    private EditText et_word;

    private RelativeLayout rl_first;
    private RelativeLayout rl_second;
    private RelativeLayout rl_third;
    private RelativeLayout rl_fourth;
    /**
     * Box containers in order, first to fourth; index i here matches index i in TvmEdits and
     * IvmEdits, and changeText and setCursor rely on that.
     */
    private List<RelativeLayout> RlmEdits = new ArrayList<>();

    private TextView tv_first;
    private TextView tv_second;
    private TextView tv_third;
    private TextView tv_fourth;
    /**
     * Text views that each display one character; their joined text is what getText returns.
     */
    private List<TextView> TvmEdits = new ArrayList<>();

    private ImageView iv_first;
    private ImageView iv_second;
    private ImageView iv_third;
    private ImageView iv_fourth;
    /**
     * Animated cursor images; changeText and setCursor leave only the one at the highlighted index
     * VISIBLE.
     */
    private List<ImageView> IvmEdits = new ArrayList<>();

    /**
     * Set by performCount to whether the EditText caret lay past the tapped box.
     */
    private boolean isEdit = false;
    /**
     * Copy of the EditText's whole content, refreshed after every change.
     */
    private String edText = "";

    private OnInputFinishListener mInputListener;

    public void setmInputListener(OnInputFinishListener mInputListener) {
        this.mInputListener = mInputListener;
    }

    public interface OnInputFinishListener {
        void onTextFinsh(boolean complete);
    }

    Context context;

    /**
     * The other two constructors delegate here, so initView runs once per instance whichever
     * constructor the inflater calls.
     */
    public MyCodeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    public MyCodeView(Context context) {
        this(context, null);
        this.context = context;
    }

    public MyCodeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
    }

    // 数据初始化
    private void initView() {
        // Attaches the layout to this view, so the findViewById lookups below search its children.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_my_code, this, true);
        mhandler = new WeakHandler(Looper.getMainLooper());
        et_word = findViewById(R.id.et_word);
        ll_item = findViewById(R.id.ll_item);
        rl_first = findViewById(R.id.rl_first);
        rl_second = findViewById(R.id.rl_second);
        rl_third = findViewById(R.id.rl_third);
        rl_fourth = findViewById(R.id.rl_fourth);

        rl_first.setOnClickListener(this);
        rl_second.setOnClickListener(this);
        rl_third.setOnClickListener(this);
        rl_fourth.setOnClickListener(this);

        RlmEdits.add(rl_first);
        RlmEdits.add(rl_second);
        RlmEdits.add(rl_third);
        RlmEdits.add(rl_fourth);

        tv_first = findViewById(R.id.tv_first);
        tv_second = findViewById(R.id.tv_second);
        tv_third = findViewById(R.id.tv_third);
        tv_fourth = findViewById(R.id.tv_fourth);


        TvmEdits.add(tv_first);
        TvmEdits.add(tv_second);
        TvmEdits.add(tv_third);
        TvmEdits.add(tv_fourth);

        iv_first = findViewById(R.id.iv_first);
        iv_second = findViewById(R.id.iv_second);
        iv_third = findViewById(R.id.iv_third);
        iv_fourth = findViewById(R.id.iv_fourth);

        // The cast requires each cursor image in the layout to carry an AnimationDrawable; the
        // animations start once here, and afterwards only their visibility is toggled.
        AnimationDrawable animationDrawable1 = (AnimationDrawable) iv_first.getDrawable();
        if (!animationDrawable1.isRunning()) {
            animationDrawable1.start();
        }
        AnimationDrawable animationDrawable2 = (AnimationDrawable) iv_second.getDrawable();
        if (!animationDrawable2.isRunning()) {
            animationDrawable2.start();
        }
        AnimationDrawable animationDrawable3= (AnimationDrawable) iv_third.getDrawable();
        if (!animationDrawable3.isRunning()) {
            animationDrawable3.start();
        }
        AnimationDrawable animationDrawable4 = (AnimationDrawable) iv_fourth.getDrawable();
        if (!animationDrawable4.isRunning()) {
            animationDrawable4.start();
        }

        IvmEdits.add(iv_first);
        IvmEdits.add(iv_second);
        IvmEdits.add(iv_third);
        IvmEdits.add(iv_fourth);

        // Each edit the filter sees is forwarded with the typed text, the existing text and the
        // replaced range, so the boxes update in step with the EditText.
        et_word.setFilters(EditTextUtil.getOnlyInputType(
                1,
                4,
                new EditTextUtil.FilterCallback() {
                    @Override
                    public void filter(CharSequence source, Spanned old, int start, int end) {
                        Log.d("hdf", "filter--input:" + source.toString() + ","+"old:"+old+",dstart:"+start+",dend:"+end);
                        changeText(source.toString(),old.toString(),start,end);
                    }
                }));

        et_word.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                edText = et_word.getText().toString();
            }
        });
    }

    public void setText(String msg) {
        try {
            et_word.setText(msg);
        } catch (Exception e) {

        }
    }

    /**
     * An empty input is a deletion and clears box start. Otherwise each character lands in box
     * start + i, e.g. typing "3" with start 2 fills tv_third. The highlighted box then comes from
     * start plus the input length, capped at the last box: one character at start 0 gives box 1,
     * reaching four or more gives box 3.
     */
    private void changeText(String inputMsg, String oldMsg, int start, int end) {
        if (TextUtils.isEmpty(inputMsg)) {
            // A deletion whose range ends past the old text clears nothing and keeps the current
            // highlight.
            if (oldMsg.length() < end) return;
            TvmEdits.get(start).setText("");
            return;
        } else {
            for (int i = 0; i < inputMsg.length(); i++) {
                // Each character goes into its own box; for example, pasting "12" at start 1 fills
                // the second and third boxes.
                TextView textView = TvmEdits.get(i + start);
                textView.setText(inputMsg.substring(i, i + 1));
            }
        }
        int index;
        if (start + inputMsg.length() >= RlmEdits.size()) {
            index = RlmEdits.size() - 1;
        } else {
            index = start + inputMsg.length();
        }
        // All boxes are cleared first, so exactly one box ends up highlighted with a visible
        // cursor.
        for (int i = 0; i < RlmEdits.size(); i++) {
            RlmEdits.get(i).setSelected(false);
            IvmEdits.get(i).setVisibility(GONE);
        }
        RlmEdits.get(index).setSelected(true);
        IvmEdits.get(index).setVisibility(VISIBLE);
    }


    // 设置光标index的位置（0-3）
    private void setCursor(int index) {
        // Only one step back is taken, so 4 becomes 3; the click path passes only 0 to 3.
        if (index >= IvmEdits.size()) {
            index = index - 1;
        }
        for (int i = 0; i < IvmEdits.size(); i++) {
            if (i == index) {
                IvmEdits.get(i).setVisibility(VISIBLE);
                RlmEdits.get(i).setSelected(true);
            } else {
                IvmEdits.get(i).setVisibility(GONE);
                RlmEdits.get(i).setSelected(false);
            }
        }
    }

    /**
     * Builds the code from the boxes in order; empty boxes add nothing, so two filled boxes give a
     * two-character string.
     */
    public String getText() {
        String text =
                tv_first.getText().toString() +
                        tv_second.getText().toString() +
                        tv_third.getText().toString() +
                        tv_fourth.getText().toString();
        return text;
    }

    @Override
    public void setEnabled(boolean enabled) {
    }

    @Override
    public void onClick(View view) {
        // Maps each box to its index, from 0 for the first box to 3 for the fourth.
        switch (view.getId()) {
            case R.id.rl_first: {
                performCount(0);
            }
            break;
            case R.id.rl_fourth: {
                performCount(3);
            }
            break;
            case R.id.rl_second: {
                performCount(1);
            }
            break;
            case R.id.rl_third: {
                performCount(2);
            }
            break;
        }
    }

    private void performCount(int pos) {
        boolean isNull = false;
        // Checks only the boxes before pos; for example, tapping the third box with just the first
        // filled returns without moving anything.
        for (int i = 0; i < pos; i++) {
            if (TextUtils.isEmpty(TvmEdits.get(i).getText())) {
                isNull = true;
                break;
            }
        }
        if (isNull) {
            return;
        }
        // Compares the caret with the tapped index before the selection is moved further down.
        if (et_word.getSelectionStart() > pos) {//点击的位置在输入文字起始点之前
            isEdit = true;
        } else {
            isEdit = false;
        }
        setCursor(pos);
        showSoftInputFromWindow();
        try {
            // Puts the caret after the tapped box's character; when the text is shorter than pos +
            // 1, setSelection throws IndexOutOfBoundsException, which is caught, so the cursor
            // move and the keyboard still stand.
            et_word.setSelection(pos + 1);
        } catch (Exception e) {

        }
    }

    public void showSoftInputFromWindow() {
        // Focus is made possible and requested first because showSoftInput acts on the view that
        // holds focus.
        et_word.setFocusable(true);
        et_word.setFocusableInTouchMode(true);
        et_word.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(et_word, 0);
    }
}
