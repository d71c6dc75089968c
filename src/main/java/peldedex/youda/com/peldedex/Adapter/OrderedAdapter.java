/*
 * Shows the subscribed stars from a list of OrderedBean as tiles, each a quarter of the screen
 * width less 60 px, with a head image, name, subscription count and a sign-in button. The bean's
 * hasSignIn flag drives the sign-in button. A tap on an unsigned row sends a SignStarRequest, sets
 * the flag and relabels the button; a tap on a signed row only shows a toast. Tapping the head
 * opens PeldeDexActivity with isOrder true. The context must be a MainActivity, since
 * onCreateViewHolder casts it to measure the display.
 */
package peldedex.youda.com.peldedex.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import peldedex.youda.com.peldedex.Activity.PeldeDexActivity;
import peldedex.youda.com.peldedex.Bean.OrderedBean;
import peldedex.youda.com.peldedex.MainActivity;
import peldedex.youda.com.peldedex.MyView.CircleImageView;
import peldedex.youda.com.peldedex.R;
import peldedex.youda.com.peldedex.Request.SignStarRequest;
import peldedex.youda.com.peldedex.Tool.OverAllTool;
import peldedex.youda.com.peldedex.Tool.SPTool;

public class OrderedAdapter extends RecyclerView.Adapter<OrderedAdapter.OrderedHolder> {

    private Context context;
    /**
     * Held by reference. Sign-in writes its flag into these same beans, so the state survives
     * rebinding for as long as the list lives.
     */
    private List<OrderedBean> datas;
    public OrderedAdapter(Context context, List<OrderedBean> datas) {
        this.context = context;
        this.datas=datas;
    }

    @Override
    public OrderedHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view= LayoutInflater.from(context).inflate(R.layout.orderedview,null);

        DisplayMetrics dm=new DisplayMetrics();
        MainActivity activity= (MainActivity) context;
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // e.g. a 720 px screen gives (720 - 60) / 4 = 165 px per tile, using integer division.
        int screenWidth=dm.widthPixels-60;

        RecyclerView.LayoutParams params=new RecyclerView.LayoutParams(screenWidth/4,ViewGroup.LayoutParams.MATCH_PARENT);

        view.setLayoutParams(params);
        return new OrderedHolder(view);
    }

    @Override
    public void onBindViewHolder(final OrderedHolder holder, final int position) {

        final OrderedBean orderedBean=datas.get(position);

            String name=orderedBean.getName();
            long ordercount=orderedBean.getOrderCount();
            String headimg=orderedBean.getHeadImage();
            // Head addresses not beginning with "http" become the empty string, leaving the
            // head-default placeholder in view while the load runs.
            if (!headimg.startsWith("http")){

                headimg="";
            }
            // The label follows this flag at bind time; the click handler reads the bean's flag,
            // which a sign-in sets, not the button label.
            final boolean  isSign=orderedBean.isHasSignIn();
                holder.name.setText(name);
                Glide.with(context).load(headimg).asBitmap().placeholder(R.mipmap.headdefault).into(holder.orderedImg);
                holder.signcount.setText(String.valueOf(ordercount)+"订阅");
                if (isSign){

                    holder.btnsign.setText("已签到");

                }else {

                    holder.btnsign.setText("签到");

                }

                holder.btnsign.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The flag in the bean decides, so a row reached again after recycling
                        // still refuses a second sign-in.
                        if (orderedBean.isHasSignIn()){

                            OverAllTool.showToast(context,"已经签过到了...");

                        }else {

                            String   Mac=  OverAllTool.getLocalMacAddress(context);
                            // The user token is preferred; when it is empty the stored Token is
                            // used instead. Both reads default to the empty string.
                            String Token= (String) SPTool.get(context,SPTool.UserToken,"");

                            if (TextUtils.isEmpty(Token)){

                                Token= (String) SPTool.get(context,SPTool.Token,"");
                            }
                            int StarID=orderedBean.getID();
                            SignStarRequest    signStarRequest=new SignStarRequest();
                            signStarRequest.getStarSign(Mac,Token,StarID);
                            // Flag and label change straight after getStarSign is called, so a
                            // second tap on this row goes to the toast branch.
                            orderedBean.setHasSignIn(true);
                            holder.btnsign.setText("已签到");
                        }
                    }
                });


        holder.orderedImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int StarID=orderedBean.getID();
                Intent   intent=new Intent(context,PeldeDexActivity.class);
                intent.putExtra("StarAreaID",StarID);
                // position is this row's index at the last bind; isOrder true marks that the tap
                // came from this list.
                intent.putExtra("position",position);
                intent.putExtra("isOrder",true);
                context.startActivity(intent);

            }
        });
    }


    class OrderedHolder extends  RecyclerView.ViewHolder{

        CircleImageView orderedImg;
        TextView name;
        TextView  signcount;
        Button btnsign;

        public OrderedHolder(View itemView) {
            super(itemView);

            orderedImg=(CircleImageView)itemView.findViewById(R.id.orderedhead);
            name=(TextView)itemView.findViewById(R.id.orderedname);
            signcount=(TextView)itemView.findViewById(R.id.signcount);

            btnsign=(Button)itemView.findViewById(R.id.ordersign);

        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }
}
