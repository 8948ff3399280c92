/*
 * Shows fixed help text in a fragment: the layout id and the event-bus flag are handed to the base
 * fragment, and initView fills the bound tv_explain view.
 */
package com.alderen.alpha1.flyingpig.main.mine.create;

import android.text.Html;
import android.text.Spanned;
import android.widget.TextView;

import butterknife.BindView;

import com.alderen.alpha1.flyingpig.R;
import com.alderen.alpha1.flyingpig.base.BaseNewFragment;

public class CreateIntroduceFragment extends BaseNewFragment{
    private static final String TAG = "CreateIntroduceFragment";

    @BindView(R.id.tv_explain)
    TextView tv_explain;

    @Override
    protected int getLayoutId() {
        return R.layout.fra_create_introduce;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected void initView() {
        {
            // fromHtml renders each strong tag as bold and each br as a line break, so the text
            // appears as headed paragraphs separated by blank lines.
            Spanned spanned= Html.fromHtml("<strong>玩法：</strong>在这里，你设计的超赞问答，可以有机会让猪小飞的所有用户听到，这也将让我们的猪小飞更快成长，更加聪明，给你更好的陪伴和体验。<br /><br /><strong>操作：</strong>目前众创空间仅支持文字问答的创作，点击下方的“添加问答”，即可以输入你设计的问题和回答，然后点击“提交”就完成了。<br /><br /><strong>审核：</strong>你提交的问答，会有2周左右的审核时间。可以在2周后尝试对猪小飞进行语音问答，如果猪小飞按照你设计的回答播报语音，则代表你提交的问答已被审核采纳。<br /><br />众创空间的功能还在持续优化中，审核采纳机制也会逐步完善，敬请期待！");
            tv_explain.setText(spanned);
        }
    }

    /**
     * Nothing is loaded here; all content is set once in initView.
     */
    @Override
    protected void lazyLoadData() {

    }
}
