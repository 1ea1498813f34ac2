/*
 * Lists home-screen rows of several templates in a ListView. getView maps each row's type to a
 * layout and a ViewHolder. It inflates and tags a new view when none is recycled, otherwise it
 * reuses the tagged holder, and then binds the row's model. Holders for type 0 rows go into a list
 * shared with the GroupBuyManager, so its ticks update their countdowns, and the adapter also
 * updates each one as it binds it. The manager must be set through setmGroupBuyManager before any
 * type 0 row is shown. An add-to-cart animation can be handed on to goods holders.
 */
package com.obtevo.features.home;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.syvovio.bigdata.mllife.R;
import com.obtevo.features.home.ViewHolder.ViewHolderA;
import com.obtevo.features.home.ViewHolder.ViewHolderB;
import com.obtevo.features.home.ViewHolder.ViewHolderC;
import com.obtevo.features.home.ViewHolder.ViewHolderD;
import com.obtevo.features.home.ViewHolder.ViewHolderE;
import com.obtevo.features.home.ViewHolder.ViewHolderG;
import com.obtevo.features.home.ViewHolder.ViewHolderGoods;
import com.obtevo.features.home.model.RowItem;

import java.util.ArrayList;
import java.util.List;

public class HomeListAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context mContext;
    private AddCartAnim addCartAnim;
    private List<RowItem> rowItemList;
    /**
     * Gains one entry for each type 0 view ever inflated. Recycled views are not added again, so
     * each holder appears once and stays listed while it is reused for other rows.
     */
    private List<ViewHolderA> viewHolderAList = new ArrayList<ViewHolder.ViewHolderA>();
    private GroupBuyManager mGroupBuyManager;

    public HomeListAdapter(Context ctx) {
        rowItemList = new ArrayList<RowItem>();
        mContext = ctx;
        mInflater = LayoutInflater.from(ctx);
    }

    @Override
    public int getCount() {
        return rowItemList == null ? 0 : rowItemList.size();
    }

    @Override
    public Object getItem(int position) {
        return rowItemList.get(position);
    }

    @Override
    public long getItemId(int arg0) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolderA viewHolderA;
        ViewHolderB viewHolderB;
        ViewHolderC viewHolderC;
        ViewHolderD viewHolderD;
        ViewHolderE viewHolderE;
        ViewHolderGoods viewHolderGoods;
        ViewHolderG viewholderG;

        // getItemViewType reports this same row type, so a recycled convertView always comes from
        // the same case and its tag casts to that case's holder.
        RowItem rowItem = rowItemList.get(position);
        switch (rowItem.getRowType()) {
            case 0:
                if (convertView == null) {
                    convertView = mInflater.inflate(
                            R.layout.tab_home_item_home1, parent, false);
                    viewHolderA = new ViewHolder.ViewHolderA(convertView);
                    convertView.setTag(viewHolderA);
                    viewHolderAList.add(viewHolderA);
                } else {
                    viewHolderA = (ViewHolder.ViewHolderA) convertView.getTag();
                }
                // Each case casts the row to the model class for its type, so a row's type must
                // match its class or the cast throws ClassCastException.
                TemplateModel.TemplateAModel modelA = (TemplateModel.TemplateAModel) rowItem;
                viewHolderA.bindData(modelA);
                // Sets the countdown state at bind time rather than waiting for the manager's next
                // tick; this needs setmGroupBuyManager to have been called.
                mGroupBuyManager.updateViewHolderA(viewHolderA);
                break;
            case 1:
                if (convertView == null) {
                    convertView = mInflater.inflate(
                            R.layout.tab_home_item_home2_left, parent, false);
                    viewHolderB = new ViewHolder.ViewHolderB(convertView);
                    convertView.setTag(viewHolderB);
                } else {
                    viewHolderB = (ViewHolder.ViewHolderB) convertView.getTag();
                }
                TemplateModel.TemplateBModel model = (TemplateModel.TemplateBModel) rowItem;
                viewHolderB.bindData(model);
                break;
            case 2:
                if (convertView == null) {
                    convertView = mInflater.inflate(
                            R.layout.tab_home_item_home_c, parent, false);
                    viewHolderC = new ViewHolder.ViewHolderC(convertView);
                    convertView.setTag(viewHolderC);
                } else {
                    viewHolderC = (ViewHolder.ViewHolderC) convertView.getTag();
                }
                TemplateModel.TemplateCModel modelc = (TemplateModel.TemplateCModel) rowItem;
                viewHolderC.bindData(modelc);
                break;
            case 3:
                if (convertView == null) {
                    convertView = mInflater.inflate(
                            R.layout.tab_home_item_home2_rehit, parent, false);
                    viewHolderD = new ViewHolder.ViewHolderD(convertView);
                    convertView.setTag(viewHolderD);
                } else {
                    viewHolderD = (ViewHolder.ViewHolderD) convertView.getTag();
                }
                TemplateModel.TemplateDModel modeld = (TemplateModel.TemplateDModel) rowItem;
                viewHolderD.bindData(modeld);
                break;
            case 4:
            // Types 4 and 5 share the goods layout and holder, but as separate view types each is
            // recycled only within its own type.
            case 5:
                if (convertView == null) {
                    convertView = mInflater.inflate(
                            R.layout.tab_home_item_home_goods, parent, false);
                    viewHolderGoods = new ViewHolder.ViewHolderGoods(
                            convertView);
                    convertView.setTag(viewHolderGoods);
                    // The animation is handed over only when a goods view is inflated, so setting
                    // it later reaches only holders created afterwards.
                    if (addCartAnim != null) {
                        viewHolderGoods.addCartAnim = addCartAnim;
                    }
                } else {
                    viewHolderGoods = (ViewHolder.ViewHolderGoods) convertView
                            .getTag();
                }
                TemplateModel.TemplateGoodsModel goodsModel = (TemplateModel.TemplateGoodsModel) rowItem;
                viewHolderGoods.bindData(goodsModel);

                break;
            case 6:
                Log.e("---e-postion---", position + "");
                if (convertView == null) {
                    convertView = mInflater.inflate(
                            R.layout.tab_home_item_home_e, parent, false);
                    viewHolderE = new ViewHolder.ViewHolderE(convertView);
                    convertView.setTag(viewHolderE);
                } else {
                    viewHolderE = (ViewHolder.ViewHolderE) convertView.getTag();
                }
                TemplateModel.TemplateEModel modelE = (TemplateModel.TemplateEModel) rowItem;
                // A model whose goods items are still null is initialised before its first bind.
                if (modelE.getGoodsItems() == null) {
                    modelE.init();
                }
                viewHolderE.bind(modelE);
                break;
            case 8:

                if (convertView == null) {
                    DisplayMetrics dm = mContext.getResources()
                            .getDisplayMetrics();
                    int width = dm.widthPixels;
                    // Row height is one third of the screen width minus 144 pixels, plus 60.
                    // Example: a width of 1080 gives (1080 - 144) / 3 = 312 and a height of 372.
                    // The height is set only on inflation, so recycled views keep the height
                    // computed then.
                    int kuan = (width - 144) / 3;

                    convertView = mInflater.inflate(R.layout.typehome5, parent,
                            false);
                    convertView.setLayoutParams(new AbsListView.LayoutParams(
                            AbsListView.LayoutParams.MATCH_PARENT, kuan + 60));
                    Log.e("AndroidRuntime", "1111111");
                    viewholderG = new ViewHolder.ViewHolderG(convertView);
                    convertView.setTag(viewholderG);
                } else {
                    viewholderG = (ViewHolderG) convertView.getTag();
                }
                TemplateModel.TemplateGModel pg = (TemplateModel.TemplateGModel) rowItem;
                // Rows with no items skip binding.
                if (pg.getItems() != null) {

                    viewholderG.bind(pg);
                }
                break;
        }

        // A type with no case here, such as 7, returns convertView as it was passed in.
        return convertView;
    }

    public void setAddCartAnim(AddCartAnim anim) {
        addCartAnim = anim;
    }

    public AddCartAnim getAddCartAnim() {
        return addCartAnim;
    }

    /**
     * Must agree with the switch in getView and stay between 0 and getViewTypeCount() - 1.
     */
    public int getItemViewType(int position) {

        return rowItemList.get(position).getRowType();
    }

    @Override
    public int getViewTypeCount() {
        // Covers row types 0 through 8.
        return 9;
    }

    /**
     * Returns the adapter's own list, the one getView and getCount read.
     */
    public List<RowItem> getRowItemList() {
        return rowItemList;
    }

    public List<ViewHolderA> getViewHolderAList() {
        return viewHolderAList;
    }

    /**
     * Once a manager has been set, replacing the list here does not change the list the manager
     * ticks.
     */
    public void setViewHolderAList(List<ViewHolderA> viewHolderAList) {
        this.viewHolderAList = viewHolderAList;
    }

    public GroupBuyManager getmGroupBuyManager() {
        return mGroupBuyManager;
    }

    public void setmGroupBuyManager(GroupBuyManager mGroupBuyManager) {
        this.mGroupBuyManager = mGroupBuyManager;
        // Hands the manager this adapter's list by reference, so holders inflated later are ticked
        // as well.
        this.mGroupBuyManager.setViewHolderAList(viewHolderAList);
    }
}
