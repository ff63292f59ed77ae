/*
 * A compound row view that inflates its own layout, finds its child views once and configures them
 * from the NiuItem styled attributes, then exposes setters that later change text, colours, icons
 * and visibility. The operation attribute picks one of two modes: value 1 shows the EditText and
 * hides the plain content and tag, and any other value shows read-only content. Value 3 also makes
 * a click on the row collapse or expand the sibling views that share its parent. showInputWarn and
 * showInputOK recolour whichever text is active in the current mode for validation feedback.
 */
package com.pelvomex.xiaoniuandroid.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.text.method.DigitsKeyListener;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvomex.xiaoniuandroid.R;
import com.pelvomex.xiaoniuandroid.utils.ViewUtils;

/**
 * 通用布局,可以写上对应文字并显示后边的操作图标
 * 将通用布局组装成一个控件，便于在xml中使用
 */
public class NiuItem extends RelativeLayout {

    /**
     * PHONE through MOBILE are the values of the inputType attribute matched by the switch in
     * init; DECIMAL (1) also serves as the operation value that selects edit mode.
     */
    public static final int PHONE = 0;

    public static final int DECIMAL = 1;

    public static final int NUMBER = 2;

    public static final int PASSWORD = 3;

    public static final int MOBILE = 4;

    /*
     * 源布局元素
     */
    public View _container;

    /**
     * Child views are looked up by id in init and stored as plain View, so each setter casts them
     * to TextView, EditText or ImageView as needed.
     */
    public View containerRL;

    public View _must;

    public View _icon;

    public View _desc;

    public View _edit;

    public View _content;

    public View _extContent;

    public View _operationIcon;

    public View _line;

    public View _lineColor;

    public View _tag;

    /**
     * Kept in step with the visibility of _must by init and setMust.
     */
    public boolean _isMust = false;

    /**
     * True while the siblings are shown; expansion reads it to choose collapse or expand and then
     * flips it.
     */
    private boolean _isExpansioned = true;

    /**
     * Holds the operation attribute, which defaults to 0 (display mode); it stays -1 only until
     * init reads it.
     */
    private int _nOperation = -1;

    /**
     * Stays -1 when not in edit mode or when the attribute is absent; -1 matches no case, so the
     * EditText keeps its layout input type.
     */
    public int _editInputType = -1;

    /**
     * 是否是被兄弟节点隐藏的,值为true则代表是被动隐藏
     */
    private boolean _isExpansionByBrother = false;

    /**
     * All three constructors delegate to init; the first two pass 0 as the default style.
     */
    public NiuItem(Context context) {
        super(context);

        init(context, null, 0);
    }

    public NiuItem(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs, 0);
    }

    public NiuItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(context, attrs, defStyle);
    }

    /**
     * The layout must be inflated before findViewById can see the child views, and every attribute
     * read must happen before a.recycle() at the end.
     */
    private void init(Context context, AttributeSet attrs, int defStyle) {
        // 加载布局
        LayoutInflater.from(context).inflate(R.layout.com_niu_item, this);

        final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.NiuItem, defStyle, 0);

        _container = this.findViewById(R.id.container);

        containerRL = this.findViewById(R.id.containerRL);

        _must = this.findViewById(R.id.must);

        _icon = this.findViewById(R.id.icon);

        _desc = this.findViewById(R.id.desc);

        _edit = this.findViewById(R.id.edit);

        _content = this.findViewById(R.id.content);

        _extContent = this.findViewById(R.id.extContent);

        _tag = this.findViewById(R.id.tag);

        _operationIcon = this.findViewById(R.id.operationIcon);

        _line = this.findViewById(R.id.line);

        _lineColor = this.findViewById(R.id.lineColor);

        // A single 100-character LengthFilter is shared by four text views; setFilters replaces
        // any filters the layout had set.
        InputFilter[] fa = {new InputFilter.LengthFilter(100)};

        ((EditText) _edit).setFilters(fa);

        ((EditText) _edit).setEllipsize(TruncateAt.END);

        ((TextView) _desc).setFilters(fa);

        ((TextView) _desc).setEllipsize(TruncateAt.END);

        ((TextView) _content).setFilters(fa);

        ((TextView) _content).setEllipsize(TruncateAt.END);

        ((TextView) _extContent).setFilters(fa);
        ((TextView) _extContent).setEllipsize(TruncateAt.END);

        _isMust = a.getBoolean(R.styleable.NiuItem_must, false);

        if (!_isMust) {
            _must.setVisibility(GONE);
        }

        // getResourceId returns the -1 default when the attribute is missing, so a negative id
        // means no icon and the view is hidden.
        int iconId = a.getResourceId(R.styleable.NiuItem_icon, -1);

        if (iconId < 0) {
            _icon.setVisibility(GONE);
        } else {
            ((ImageView) _icon).setImageResource(iconId);
        }

        // This runs after the icon step, so delAble replaces any icon attribute with the delete
        // drawable and makes it visible.
        if (a.getBoolean(R.styleable.NiuItem_delAble, false)) {
            setDelAble(true);
        }

        String descText = a.getString(R.styleable.NiuItem_desc);

        // The description shows only when text is given and descShow (default true) allows it;
        // otherwise it is GONE until setDesc or setContents(..., false) shows it again.
        if (!TextUtils.isEmpty(descText) && a.getBoolean(R.styleable.NiuItem_descShow, true)) {
            ((TextView) _desc).setText(descText);

            // Text appearance is skipped in the layout preview; the colour is set after the
            // appearance, so descColor (default g3) overrides the appearance's colour.
            if (!isInEditMode()) {
                ((TextView) _desc).setTextAppearance(getContext(),
                        a.getResourceId(R.styleable.NiuItem_descAppearance, android.R.style.TextAppearance_Medium));
            }

            int descTextColor = a.getColor(R.styleable.NiuItem_descColor, getResources().getColor(R.color.g3));

            ((TextView) _desc).setTextColor(descTextColor);

        } else {
            _desc.setVisibility(GONE);
        }

        // A missing or empty tag hides the tag view; edit mode later hides it in any case.
        String tagText = a.getString(R.styleable.NiuItem_tag);

        if (tagText != null && !tagText.isEmpty()) {
            ((TextView) _tag).setText(tagText);
        } else {
            _tag.setVisibility(GONE);
        }

        // defaultBackground defaults to true; only an explicit false swaps in the item background
        // colour.
        if (!a.getBoolean(R.styleable.NiuItem_defaultBackground, true)) {
            _container.setBackgroundColor(getResources().getColor(R.color.item_background));
        }

        // A null extContent leaves the view with empty text; its visibility is never changed here.
        String extContentText = a.getString(R.styleable.NiuItem_extContent);

        ((TextView) _extContent).setText(extContentText);

        int extContentColor = a.getColor(R.styleable.NiuItem_extContentColor, getResources().getColor(R.color.g1));

        ((TextView) _extContent).setTextColor(extContentColor);

        // extPhone turns phone numbers in the ext text into clickable links.
        if (a.getBoolean(R.styleable.NiuItem_extPhone, false)) {
            ((TextView) _extContent).setAutoLinkMask(Linkify.PHONE_NUMBERS);

            ((TextView) _extContent).setMovementMethod(LinkMovementMethod.getInstance());
        }

        // Any operation value other than 1 takes the display branch below, which also blocks focus
        // from reaching the container's children.
        _nOperation = a.getInt(R.styleable.NiuItem_operation, 0);

        if (_nOperation != NiuItem.DECIMAL) {
            _edit.setVisibility(GONE);

            String contentText = a.getString(R.styleable.NiuItem_content);

            ((TextView) _content).setText(contentText);

            if (!isInEditMode()) {
                ((TextView) _content).setTextAppearance(getContext(),
                        a.getResourceId(R.styleable.NiuItem_contentAppearance, android.R.style.TextAppearance_Medium));
            }

            int contentColor = a.getColor(R.styleable.NiuItem_contentColor, getResources().getColor(R.color.g1));

            ((TextView) _content).setTextColor(contentColor);

            // Only operation 3 makes a click on the whole row toggle its siblings through
            // expansion.
            if (_nOperation == 3) {
                this.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        expansion();
                    }
                });
            }

            ((ViewGroup) _container).setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        } else if (_nOperation == NiuItem.DECIMAL) {
            // Edit mode: the hint is shown in g3 and the content and tag views are hidden.
            String hint = a.getString(R.styleable.NiuItem_hint);

            ((EditText) _edit).setHint(hint);

            ((EditText) _edit).setHintTextColor(getResources().getColor(R.color.g3));

            _content.setVisibility(View.GONE);
            _tag.setVisibility(View.GONE);

            _editInputType = a.getInt(R.styleable.NiuItem_inputType, -1);

            switch (_editInputType) {
                // PHONE and MOBILE set the same phone input class.
                case PHONE:
                    ((EditText) _edit).setInputType(InputType.TYPE_CLASS_PHONE);
                    break;
                // DigitsKeyListener(false, true) accepts digits and a decimal point but no sign.
                case DECIMAL:
                    ((EditText) _edit).setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
                    ((EditText) _edit).setKeyListener(new DigitsKeyListener(false, true));

                    // 设置小数点
                    ViewUtils.setDecimalPoint((EditText) _edit);

                    break;
                case NUMBER:
                    ((EditText) _edit).setInputType(InputType.TYPE_CLASS_NUMBER);
                    break;
                case PASSWORD:
                    ((EditText) _edit).setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    break;
                case MOBILE:
                    ((EditText) _edit).setInputType(InputType.TYPE_CLASS_PHONE);
                    break;
            }
        }

        // The operation icon stays hidden unless an icon resource is given.
        int operationIcon = a.getResourceId(R.styleable.NiuItem_operationIcon, -1);

        if (operationIcon < 0) {
            _operationIcon.setVisibility(GONE);
        } else {
            ((ImageView) _operationIcon).setImageResource(operationIcon);

            // A positive operationId replaces the icon view's id so other code can find it under
            // that id; the _operationIcon field still refers to the same view.
            int operationId = a.getResourceId(R.styleable.NiuItem_operationId, -1);

            if (operationId > 0) {
                _operationIcon.setId(operationId);
            }

            // -1 means no size was given, and the layout params are then left as the layout
            // defined them.
            int operationIconWidth = a.getDimensionPixelSize(R.styleable.NiuItem_operationIconSize, -1);

            // Width and height are both read from the same attribute, so a single size value sets
            // a square icon.
            int operationIconHeight = a.getDimensionPixelSize(R.styleable.NiuItem_operationIconSize, -1);

            if (operationIconWidth != -1 || operationIconHeight != -1) {
                ViewGroup.LayoutParams layoutParams = _operationIcon.getLayoutParams();

                if (operationIconWidth != -1) {
                    layoutParams.width = operationIconWidth;
                }

                if (operationIconHeight != -1) {
                    layoutParams.height = operationIconHeight;
                }

                _operationIcon.setLayoutParams(layoutParams);
            }
        }

        // lineShow defaults to true; the colour goes to the inner _lineColor view, while
        // visibility is toggled on the outer _line.
        if (!a.getBoolean(R.styleable.NiuItem_lineShow, true)) {
            _line.setVisibility(GONE);
        } else {
            int lineColor = a.getColor(R.styleable.NiuItem_lineColor, getResources().getColor(R.color.g5));

            _lineColor.setBackgroundColor(lineColor);
        }

        // Returns the TypedArray to the system; it must not be read after this point.
        a.recycle();
    }

    // 隐藏右侧操作按钮方法
    public void hideOperationIcon() {
        _operationIcon.setVisibility(GONE);
    }

    // 显示右侧操作按钮方法
    public void showOperationIcon() {
        _operationIcon.setVisibility(VISIBLE);
    }

    /**
     * TextView never returns null text, so these getters give "" when nothing was set.
     */
    public String getDescText() {
        return ((TextView) _desc).getText().toString();
    }

    public String getContentText() {
        return ((TextView) _content).getText().toString();
    }

    public String getExtContentText() {
        return ((TextView) _extContent).getText().toString();
    }

    /**
     * 设置删除按钮
     *
     * @param isDelAble
     */
    public void setDelAble(boolean isDelAble) {
        // Passing false hides the icon view completely, including any icon set from attributes.
        if (isDelAble) {
            _icon.setVisibility(VISIBLE);

            ((ImageView) _icon).setImageResource(R.drawable.btn_del);
        } else {
            _icon.setVisibility(GONE);
        }
    }

    /**
     * 设置底部分隔线
     *
     * @param visibility
     */
    public void setLineVisibility(int visibility) {
        _line.setVisibility(visibility);
    }

    /**
     * 设置是否必填
     *
     * @param isMust
     */
    public void setMust(boolean isMust) {
        if (isMust) {
            _must.setVisibility(VISIBLE);
            _isMust = true;
        } else {
            _must.setVisibility(GONE);
            _isMust = false;
        }
    }

    /**
     * 设置提示栏是否可点击输入
     *
     * @param enabled
     */
    public void setEditEnabled(boolean enabled) {
        // Only enables or disables the EditText; its visibility and colours are unchanged.
        _edit.setEnabled(enabled);
    }

    /**
     * 设置提示栏内容
     *
     * @param hintText
     */
    public void setHintText(String hintText) {
        ((EditText) _edit).setHint(hintText);
    }

    /**
     * 获取提示栏内容
     *
     * @return hintText
     */
    public String getHintText() {
        // null when no hint has been set.
        CharSequence hint = ((EditText) _edit).getHint();
        return hint == null ? null : hint.toString();
    }

    /**
     * Takes a colour resource id and resolves it through getResources(), as do setDescTextColor
     * and setContentTextColor.
     */
    public void setHintTextColor(int colorId) {
        ((EditText) this._edit).setHintTextColor(getResources().getColor(colorId));
    }

    public void setDescTextColor(int colorId) {
        ((TextView) _desc).setTextColor(getResources().getColor(colorId));
    }

    public void setContentTextColor(int colorId) {
        ((TextView) _content).setTextColor(getResources().getColor(colorId));
    }

    /*------------------------- 验证框显示 warn or ok -------------------------*/

    /**
     * 设置描述文字
     *
     * @param descText
     */
    public void setDesc(String descText) {
        ((TextView) _desc).setText(descText);
        // Forces the description visible even when descShow hid it in init.
        _desc.setVisibility(VISIBLE);
    }

    /**
     * 设置描述文字颜色
     *
     * @param color
     */
    public void setDescColor(int color) {
        ((TextView) _desc).setTextColor(color);
        // Unlike setDescTextColor, this takes a colour value, not a resource id, and also forces
        // the description visible.
        _desc.setVisibility(VISIBLE);
    }

    /**
     * 验证错误框显示的背景
     */
    public void showInputWarn() {
        // Edit mode turns the hint and description red, and the typed text only when it is
        // non-empty. In display mode the description turns red if it has text, otherwise the
        // content does; for example, with desc "Name" only the description changes colour.
        if (isEditOperation()) {
            ((EditText) _edit).setHintTextColor(getResources().getColor(R.color.flag_red));

            if (!TextUtils.isEmpty(((EditText) _edit).getText()))
                ((EditText) _edit).setTextColor(getResources().getColor(R.color.flag_red));

            setDescTextColor(R.color.flag_red);

        } else {
            if (getDescText().length() > 0) {
                setDescTextColor(R.color.flag_red);
            } else {
                setContentTextColor(R.color.flag_red);
            }
        }
    }

    /**
     * 获取输入框
     *
     * @return
     */
    public EditText getEditText() {
        return ((EditText) _edit);
    }

    /**
     * 验证输入正确框显示的背景
     */
    public void showInputOK() {
        // Reverses showInputWarn for the same cases, using g3 for hint and description and g1 for
        // typed text and content.
        if (isEditOperation()) {
            ((EditText) _edit).setHintTextColor(getResources().getColor(R.color.g3));

            if (!TextUtils.isEmpty(((EditText) _edit).getText())) {
                ((EditText) _edit).setTextColor(getResources().getColor(R.color.g1));
            }

            setDescTextColor(R.color.g3);

        } else {
            if (getDescText().length() > 0) {
                setDescTextColor(R.color.g3);
            } else {
                setContentTextColor(R.color.g1);
            }
        }
    }

    /*------------------------- 显示输出控制 end -------------------------*/

    /**
     * 设置内容
     *
     * @param str
     */
    public void setContents(String str) {
        // A null string is stored as "" and shows the description, while any non-null string, even
        // "", hides it; for example, setContents("5") hides the description and setContents(null)
        // shows it again.
        if (str == null) {
            this.setContents("", false);
        } else {
            this.setContents(str, true);
        }
    }

    /**
     * 设置内容,是否隐藏描述
     *
     * @param str
     * @param p_isDescHidden
     */
    public void setContents(String str, boolean p_isDescHidden) {
        ((TextView) _content).setText(str);

        if (p_isDescHidden) {
            _desc.setVisibility(GONE);
        } else {
            _desc.setVisibility(VISIBLE);
        }
    }

    public void setExtContent(String p_extContentText) {
        ((TextView) _extContent).setText(p_extContentText);
    }

    public void setExtContentMoney(String p_money) {
        if (!TextUtils.isEmpty(p_money)) {
            setExtContent("\uffe5" + p_money);
        }

        ((TextView) _extContent).setTextColor(getResources().getColor(R.color.money));
    }

    /**
     * Takes a colour value, unlike setContentTextColor, which takes a resource id.
     */
    public void setExtContentColor(int colorId) {
        ((TextView) _extContent).setTextColor(colorId);
    }

    /**
     * Sets the ext phone.
     *
     * @param phoneNumber the new ext phone
     */
    public void setExtContentPhoneNumber(String phoneNumber) {
        // Applies the same phone-link setup that the extPhone attribute enables in init.
        setExtContent(phoneNumber);

        ((TextView) _extContent).setAutoLinkMask(Linkify.PHONE_NUMBERS);

        ((TextView) _extContent).setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 设置图标
     *
     * @param iconSrc
     */
    public void setIcon(final int iconSrc) {
        ((ImageView) _icon).setImageResource(iconSrc);

        // Both setIcon overloads make the icon visible again even if init or setDelAble(false) hid
        // it.
        _icon.setVisibility(VISIBLE);
    }

    /**
     * 设置图标
     *
     * @param roleIcon
     */
    public void setIcon(Bitmap roleIcon) {
        ((ImageView) _icon).setImageBitmap(roleIcon);

        _icon.setVisibility(VISIBLE);
    }

    /**
     * 显示图标
     */
    public void showIcon() {
        _icon.setVisibility(VISIBLE);
    }

    /**
     * 设置编辑内容
     *
     * @param str
     */
    public void setEditContent(final String str) {
        ((EditText) _edit).setText(str);
    }

    /**
     * Does exactly the same as setEditContent.
     */
    public void setEditContentNoShow(final String str) {
        ((EditText) _edit).setText(str);
    }

    /**
     * 是否编辑状态
     *
     * @return true, 编辑状态
     */
    public boolean isEditOperation() {
        // Edit mode is inferred from the EditText's visibility, which init sets to GONE outside
        // operation 1, so the warn and OK methods follow whichever mode is active.
        return _edit.getVisibility() != View.GONE && _edit.getVisibility() != View.INVISIBLE;
    }

    /**
     * 获取编辑内容
     *
     * @return
     */
    public String getEditContent() {
        // Leading and trailing whitespace is trimmed, so "  12 " returns "12".
        return ((EditText) _edit).getText().toString().trim();
    }

    /**
     * 响应点击，切换同一父布局下其余子控件的展开/收起
     */
    private void expansion() {
        // Does nothing when the view is not attached to a parent.
        ViewGroup parent = (ViewGroup) this.getParent();

        if (parent == null)
            return;

        int childCount = parent.getChildCount();

        // Siblings are toggled from index 1 onward; child 0 is never changed by this loop.
        for (int i = 1; i < childCount; i++) {
            View childView = parent.getChildAt(i);

            // Collapsing marks only NiuItems that are currently visible; one that was already GONE
            // is not marked, so it stays hidden when the group expands again.
            if (_isExpansioned) {
                // 隐藏其余子控件，并标记被动隐藏的可见 NiuItem
                if (childView instanceof NiuItem && childView.getVisibility() == View.VISIBLE) {
                    ((NiuItem) childView).setExpansionByBrother(true);
                }

                childView.setVisibility(View.GONE);
            } else {
                // 显示其余子控件，NiuItem 只恢复被动隐藏的
                if (childView instanceof NiuItem) {
                    NiuItem niuItem = (NiuItem) childView;

                    if (niuItem.getExpansionByBrother()) {
                        childView.setVisibility(View.VISIBLE);

                        niuItem.setExpansionByBrother(false);
                    }
                } else {
                    // On expand, children that are not NiuItems are always made visible, even
                    // those hidden before the collapse.
                    childView.setVisibility(View.VISIBLE);
                }
            }
        }

        // Collapsed state hides the bottom line and shows btn_down; expanded state shows the line
        // and btn_up.
        if (_isExpansioned) {
            setLineVisible(false);

            setOperationIcon(R.drawable.btn_down);
        } else {
            setLineVisible(true);

            setOperationIcon(R.drawable.btn_up);
        }

        _isExpansioned = !_isExpansioned;
    }

    /**
     * 设置控件是否被兄弟控件隐藏
     *
     * @param isExpansionByBrother
     */
    private void setExpansionByBrother(boolean isExpansionByBrother) {
        // Set only by another item's expansion, to mark this item as hidden by a sibling.
        this._isExpansionByBrother = isExpansionByBrother;
    }

    /**
     * 此控件是否因为其他控件而被隐藏
     *
     * @return
     */
    private boolean getExpansionByBrother() {
        return _isExpansionByBrother;
    }

    /**
     * 可展开的布局
     *
     * @param defaultCollapsed
     */
    public void extraExpansion(boolean defaultCollapsed) {
        // Applies only to operation 3 items and skips items that are GONE.
        if (_nOperation != 3)
            return;

        if (getVisibility() == View.GONE)
            return;

        // expansion acts on the current flag and then flips it, so true collapses the siblings and
        // false expands them; either way the flag ends up as !defaultCollapsed.
        _isExpansioned = defaultCollapsed;

        expansion();
    }

    /**
     * 设置操作图标
     *
     * @param operationIconId
     */
    public void setOperationIcon(int operationIconId) {
        // A negative id hides the icon; otherwise the drawable is loaded and the icon is made
        // visible.
        if (operationIconId < 0) {
            _operationIcon.setVisibility(GONE);
        } else {
            ((ImageView) _operationIcon)
                    .setImageDrawable(getResources().getDrawable(operationIconId));

            _operationIcon.setVisibility(VISIBLE);
        }
    }

    /**
     * 设置底部线条是否显示
     *
     * @param visible
     */
    public void setLineVisible(boolean visible) {
        if (visible) {
            _line.setVisibility(View.VISIBLE);
        } else {
            _line.setVisibility(View.GONE);
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see android.view.View#onDraw(android.graphics.Canvas)
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // Only delegates to RelativeLayout; no custom drawing is done.
        super.onDraw(canvas);
    }
}
