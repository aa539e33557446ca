/*
 * Feeds a sectioned list: each section is a header text from leftStr, and its rows come from the
 * parallel two-dimensional arrays rightStr, money, imgs and id, all indexed [section][position].
 * Each row shows a name, a price and an image loaded with Picasso. When a user ID is stored, the
 * row's add button appends the row's id to the cart string and adds its price to the stored total
 * through CartHandler.
 */
package com.lanlelin.huojionlineshop.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanlelin.huojionlineshop.Handlers.CartHandler;
import com.lanlelin.huojionlineshop.Handlers.LogHandler;
import com.lanlelin.huojionlineshop.R;
import com.squareup.picasso.Picasso;

public class MainSectionedAdapter extends SectionedBaseAdapter {
    private String rightStr [][];

    private String leftStr [];
    private String imgs [][];
    private String money [][];
    private String id [][];
    private Context mContext;

    /**
     * The arrays are kept as passed. imgs, money and id must have an entry for every
     * [section][position] that rightStr has, or binding a row throws
     * ArrayIndexOutOfBoundsException.
     */
    public MainSectionedAdapter(Context mContext, String[] leftStr, String[][] rightStr, String[][] imgs, String[][] money, String[][] id) {
        this.mContext = mContext;
        this.leftStr = leftStr;
        this.rightStr = rightStr;
        this.imgs=imgs;
        this.money=money;
        this.id = id;
    }

    @Override
    public Object getItem(int section, int position) {
        return rightStr[section][position];
    }

    @Override
    public long getItemId(int section, int position) {
        // The id is the position inside its section, so the first row of every section reports 0.
        return position;
    }

    @Override
    public int getSectionCount() {
        return leftStr.length;
    }

    @Override
    public int getCountForSection(int section) {
        return rightStr[section].length;
    }

    @Override
    public View getItemView(final int section, final int position, View convertView, final ViewGroup parent) {
        RelativeLayout layout = null;
        // Inflating with a null root means the root layout parameters in right_list_item are not
        // taken from a parent. Recycled views are cast back to RelativeLayout, so that layout's
        // root must stay a RelativeLayout.
        if (convertView == null) {
            LayoutInflater inflator = (LayoutInflater) parent.getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            layout = (RelativeLayout) inflator.inflate(R.layout.right_list_item, null);
        } else {
            layout = (RelativeLayout) convertView;
        }

        ((TextView) layout.findViewById(R.id.textItem)).setText(rightStr[section][position]);
        ((TextView) layout.findViewById(R.id.textItem2)).setText(money[section][position]);

        ImageView imageView =(ImageView) layout.findViewById(R.id.imageItem);

        /**
         * Picasso使用
         * */
        Picasso.with(mContext).load(imgs[section][position]).fit().into(imageView);

        //获取其加入购物车按钮
        Button addgoodss = (Button) layout.findViewById(R.id.addgoods);
        // A new listener is set on every bind, so a recycled row's button acts on the section and
        // position that row is showing now.
        addgoodss.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                /*读取登录状态现在有的Log信息*/
                LogHandler loghandler = new LogHandler();
                /*需要Context，将方法内的context传入进去*/
                Context context = parent.getContext();
                String infolog = loghandler.readloginfo(context);//读取登录信息，并将其判断
                // readloginfo returns "" when no UserID is stored, and that empty value is what
                // blocks adding.
                if(infolog.equals("")){
                    Toast.makeText(parent.getContext(),"您未登录，请登录后再购物！",Toast.LENGTH_SHORT).show();

                }else {
                    /*实例化调用CartHandler类来写不用修改，读要修饰*/
                    CartHandler carthandler =  new CartHandler();
                    /*获取写入的信息*/
                    String cartstring = "#"+id[section][position];
                    /*读取本地信息*/
                    String lastcartstring = carthandler.readCreatInfo(context);
                    /*获取新的购物车信息*/
                    String cartstring1 = lastcartstring + cartstring;
                    /*写入信息*/
                    carthandler.writeCreatInfo(cartstring1,context);
                    /*读取商品金额信息，判断是否是首次加入购物车，赋值新的金额信息*/
                    String moneylast = carthandler.readCreatInfoMoney(context);
                    float moneylast_float ;
                    // An empty stored total means this is the first add, so the sum starts from 0.
                    // A non-numeric price or total makes parseFloat throw NumberFormatException.
                    if (moneylast.equals("")){
                        moneylast_float = 0;
                    }else {
                        moneylast_float = Float.parseFloat(moneylast);
                    }
                    // For example, a stored 12.5 plus a price of "3.25" gives 15.75, which is
                    // rounded as 1575 / 100f and stored as "15.75".
                    moneylast_float = moneylast_float + Float.parseFloat(money[section][position]);
                    // Rounded to the cent, so float errors don't pile up in the stored total.
                    String moneyfinal = Math.round(moneylast_float * 100) / 100f +"";
                    /*存储商品金额信息*/
                    carthandler.writeCreatInfoMoney(moneyfinal,context);

                    Toast.makeText(parent.getContext(),"成功加入购物车",Toast.LENGTH_SHORT).show();
                }
            }
    });
        return layout;
    }

    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        LinearLayout layout = null;
        if (convertView == null) {
            LayoutInflater inflator = (LayoutInflater) parent.getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            layout = (LinearLayout) inflator.inflate(R.layout.header_item, null);
        } else {
            layout = (LinearLayout) convertView;
        }
        layout.setClickable(false);

        ((TextView) layout.findViewById(R.id.textItem)).setText(leftStr[section]);

        return layout;
    }
}
