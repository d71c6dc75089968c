/*
 * Lists one article's comments page by page, and lets the user post a new comment and like or
 * unlike any comment. getData reads the article ID and credentials, attaches an adapter over
 * commentlists, and asks CommentListRequest for page 1; replies land in getCommentListSuccess,
 * which adds the rows and advances PageIndex. Pull-to-refresh and a successful post both reset
 * paging to page 1, while stopping a scroll at the last row asks for the next page. PageIndex,
 * isCanloadMore and isLoading are shared by all these paths to avoid duplicate requests and to
 * stop at the last page. On back, the number of comments posted here is returned with result code
 * 10.
 */
package peldedex.youda.com.peldedex.Activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import peldedex.youda.com.peldedex.Adapter.CommentListAdapter;
import peldedex.youda.com.peldedex.Bean.CommentListBean;
import peldedex.youda.com.peldedex.Listener.CommentListListener;
import peldedex.youda.com.peldedex.Listener.CommentListener;
import peldedex.youda.com.peldedex.R;
import peldedex.youda.com.peldedex.Request.CommentArtRequest;
import peldedex.youda.com.peldedex.Request.CommentListRequest;
import peldedex.youda.com.peldedex.Request.PraiseRequest;
import peldedex.youda.com.peldedex.Tool.OverAllTool;
import peldedex.youda.com.peldedex.Tool.SPTool;

public class CommentArtActivity extends BaseActivity implements View.OnClickListener, CommentListListener, CommentListener {

    EditText editText;
    TextView surepost,commentremind;
    LinearLayout layoutonback;
    RecyclerView recycleComments;
    PtrClassicFrameLayout commentrefresh;

    String Mac, Token;
    /**
     * PageIndex is the next page to request, starting at 1, and PageSize is 8 rows. addComment
     * counts comments posted successfully here and is returned on back.
     */
    int PageIndex = 1, PageSize = 8,addComment=0;
    /**
     * Cleared when a page comes back with fewer than 8 rows or with result 2. Refresh and a
     * successful post set it again.
     */
    boolean isCanloadMore = true;
    /** Set while a page is on its way (getData asks for the first), so no page is asked for twice. */
    boolean isLoading = true;
    // The text of the comment being posted, put back in the field if the post fails.
    String content;
    /**
     * Read from the artID extra; 0 when the extra is missing.
     */
    int articleID;
    CommentListRequest commentListRequest;
    /**
     * The adapter is given this same list object, so adding or clearing here and then calling
     * notifyDataSetChanged updates the rows.
     */
    List<CommentListBean> commentlists;
    CommentListAdapter commentListAdapter;
    CommentArtRequest commentArtRequest;
    PraiseRequest praiseRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window is resized, not panned, when the soft keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(R.layout.activity_comment_list);
        initViews();
        getData();
    }

    public void initViews() {
        commentremind = (TextView) findViewById(R.id.commentremind);
        commentremind.setVisibility(View.GONE);
        recycleComments = (RecyclerView) findViewById(R.id.commentrecycles);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycleComments.setLayoutManager(layoutManager);
        layoutonback = (LinearLayout) findViewById(R.id.onbackcomment);
        editText = (EditText) findViewById(R.id.editcomment);
        surepost = (TextView) findViewById(R.id.postComment);

        editText.setOnClickListener(this);
        layoutonback.setOnClickListener(this);
        surepost.setOnClickListener(this);

        commentrefresh = (PtrClassicFrameLayout) findViewById(R.id.commentrefresh);
        commentrefresh.setLastUpdateTimeRelateObject(CommentArtActivity.this);
        commentrefresh.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Refresh may start only when the list is at its top. Before Ice Cream Sandwich
                // this is judged by the first child sitting above the top padding; later versions
                // use canScrollVertically(-1), which is true while the list can still scroll up.
                boolean flags;
                if (Build.VERSION.SDK_INT<Build.VERSION_CODES.ICE_CREAM_SANDWICH){
                    if (recycleComments.getChildCount()>0
                            && recycleComments.getChildAt(0).getTop()<recycleComments.getPaddingTop()){
                        flags = true;
                    }else {
                        flags = false;
                    }
                }else {
                   flags = recycleComments.canScrollVertically(-1);
                }
                return !flags;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The header closes at once, before the reply arrives. Paging is reset so the
                // reply replaces the list instead of adding to it.
                frame.refreshComplete();
                PageIndex = 1;
                isCanloadMore = true;
                isLoading = true;
                commentListRequest.getListComments(Mac,Token,articleID,PageIndex,PageSize,CommentArtActivity.this);
            }
        });

        recycleComments.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Index of the last visible row, updated on every scroll event and read when scrolling
            // stops.
            int position;
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads more only when scrolling has stopped with the final row visible. For
                // example, with 8 rows loaded, a last visible index of 7 plus 1 equals the item
                // count of 8.
                if (position + 1 == commentListAdapter.getItemCount() && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //Loadmore
                    //加载更多
                    if (isCanloadMore && !isLoading) {
                        // The flag is set before sending so further idle events cannot request the
                        // same page again. PageIndex already points at the next page because each
                        // successful reply increments it.
                        isLoading = true;
                        commentListRequest.getListComments(Mac, Token, articleID, PageIndex, PageSize, CommentArtActivity.this);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                position = layoutManager.findLastVisibleItemPosition();
            }
        });
    }

    public void getData() {

        Mac = OverAllTool.getLocalMacAddress(this);

        // As on the article screen, the user token is preferred and the general stored token is
        // the fallback.
        Token = (String) SPTool.get(this,SPTool.UserToken,"");

        if (TextUtils.isEmpty(Token)){
            Token = (String) SPTool.get(this, SPTool.Token, "");
        }
        Intent intent = getIntent();
        if (null != intent) {
            articleID = intent.getIntExtra("artID", 0);
        }
        commentlists = new ArrayList<>();
        commentListAdapter = new CommentListAdapter(commentlists, this);
        recycleComments.setAdapter(commentListAdapter);

        commentListRequest = new CommentListRequest();
        commentListRequest.getListComments(Mac, Token, articleID, PageIndex, PageSize, this);
        commentArtRequest = new CommentArtRequest();

        praiseRequest = new PraiseRequest();
        commentListAdapter.setOnPraiseClick(new CommentListAdapter.PraiseListener() {
            @Override
            public void onPraiseClick(boolean isLiked, int position) {
                // position indexes commentlists, the same list the adapter draws from.
                CommentListBean commentListBean = commentlists.get(position);
                int commentID = commentListBean.getID();//评论的id
                long likecount = commentListBean.getLikeCount(); //点赞数
                // isLiked true means the comment is already liked, so this click unlikes it. The
                // count and flag change locally before the server answers.
                if (isLiked) {
                    likecount -= 1;
                    praiseRequest.canclePraise(Mac,Token,commentID);
                } else {
                    likecount += 1;
                    praiseRequest.praiseArtComment(Mac,Token,commentID);
                }
                // The liked flag is inverted and the count moves by one; for example, an unliked
                // comment with 3 likes becomes liked with 4.
                commentListBean.setHasLiked(isLiked?false:true);
                commentListBean.setLikeCount(likecount);
                commentListAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.onbackcomment:
                onBackPressed();
                break;
            case R.id.editcomment:
                // Tapping the field makes it focusable, gives it focus and asks the input method
                // to show the keyboard.
                editText.setFocusable(true);
                editText.setFocusableInTouchMode(true);
                editText.requestFocus();
                InputMethodManager inputManager = (InputMethodManager) editText.getContext().getSystemService(INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(editText, 0);
                break;
            case R.id.postComment:
                // Posting needs the user token. It is re-read and copied into Token, so the post
                // and the list reload after it both use the logged-in token.
                String newToken = (String) SPTool.get(CommentArtActivity.this,SPTool.UserToken,"");
                if (TextUtils.isEmpty(newToken)){
                    OverAllTool.showToast(CommentArtActivity.this,"请先登录");
                    startActivity(new Intent(CommentArtActivity.this,LogActivity.class));
                    return;
                }
                Token = newToken;
                content = editText.getText().toString();
                // TextUtils.isEmpty refuses only null or zero-length text, so text made only of
                // spaces is still sent.
                if (TextUtils.isEmpty(content)) {
                    OverAllTool.showToast(this, "内容不能为空");
                } else {
                    commentArtRequest.postComment(Mac, Token, articleID, content, "", 0, this);
                    // The text is cleared as soon as the request is sent; a failed post puts it
                    // back.
                    editText.setText("");
                    OverAllTool.closeSoftKeyboard(this);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // ArticleActivity's onActivityResult looks for result code 10 and the addComment extra.
        // Both are set before calling through to super.
        Intent intent = new Intent();
        intent.putExtra("addComment",addComment);
        setResult(10,intent);
        super.onBackPressed();
    }

    @Override
    public void getCommentListSuccess(String response) {
        // Every reply clears isLoading, even one that fails to parse, so a later scroll can
        // request again.
        isLoading = false;
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.optInt("result") == 1) {
                commentremind.setVisibility(View.GONE);
                recycleComments.setVisibility(View.VISIBLE);
                // A first-page reply replaces the list; any later page adds to it.
                if (PageIndex == 1 && commentlists != null) {
                    commentlists.clear();
                }
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                // Fewer rows than the page size of 8 marks the last page. For example, 20 comments
                // arrive as 8, 8 and 4, and the 4-row page stops further loading.
                if (jsonArray.length() < 8) {
                    isCanloadMore = false;
                }
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    CommentListBean commentlist = new CommentListBean();
                    commentlist.parseJSON(object);
                    commentlists.add(commentlist);
                }
                // Advances only on result 1, so any other reply leaves the same page to be asked
                // for next time.
                PageIndex++;
                commentListAdapter.notifyDataSetChanged();
            } else if (jsonObject.optInt("result") == 2) {
                isCanloadMore = false;
                if (commentlists.size() == 0){
                    commentremind.setVisibility(View.VISIBLE);
                    commentremind.setText("暂无内容");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getCommentListFailed(String errormsg) {
        // A failed page keeps PageIndex and isCanloadMore, so the same page is requested again at
        // the next idle scroll to the bottom.
        isLoading = false;
    }

    @Override
    public void postCommentSuccess(String response) {
        OverAllTool.showLog("TAG", response);
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.optInt("result") == 1) {
                // Counts the post for the caller, then refetches the list from page 1 with paging
                // reset.
                addComment++;
                OverAllTool.showToast(this, "评论成功");
                PageIndex = 1;
                isCanloadMore = true;
                isLoading = true;
                commentListRequest.getListComments(Mac, Token, articleID, PageIndex, PageSize, this);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void postCommentFailed(String errormsg) {
        // Puts back the text that was cleared when the post was sent.
        editText.setText(content);
        OverAllTool.showToast(this, "评论失败，请检查网络连接");
    }
}
