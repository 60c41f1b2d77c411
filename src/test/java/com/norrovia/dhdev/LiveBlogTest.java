package com.norrovia.dhdev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.norrovia.dhdev.activity.ConsumptionControllerActivity;
import com.norrovia.dhdev.utils.UserReadArticleUtils;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** Follow a live blog opened from its Home card. */
public class LiveBlogTest extends AppTestBase {

    @Test
    public void followLiveBlogAndLoadMorePosts() {
        ConsumptionControllerActivity blog = ArticleTest.openFromHome("Markets live: indices swing as quarterly results roll in");
        View page = ArticleTest.page(blog);
        RecyclerView posts = page.findViewById(R.id.liveblog_recyclerView);
        waitFor("the posts", () -> posts.getAdapter() != null && posts.getAdapter().getItemCount() > 0);
        System.out.println("BLOG " + texts(page) + " " + posts.getAdapter().getItemCount());
        assertTrue(blog.findViewById(R.id.liveBlogIndicator).isShown());
        assertTrue(texts(page).contains("Business Desk"));
        assertTrue(UserReadArticleUtils.getInstance().isArticleRead("1002"));
        assertEquals(20, posts.getAdapter().getItemCount());
        View more = page.findViewById(R.id.loadMoreButton);
        assertTrue(more.isShown());
        // A tap offline loads nothing and leaves the button ready for when the network is back.
        ConnectivityManager connectivity = blog.getSystemService(ConnectivityManager.class);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        more.performClick();
        settle(200);
        assertEquals(20, posts.getAdapter().getItemCount());
        shadowOf(connectivity).setActiveNetworkInfo(online);
        // the next posts are told to the list as six rows added after the twenty
        List<String> told = new ArrayList<>();
        posts.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                told.add("inserted " + start + "+" + count);
            }

            @Override
            public void onItemRangeChanged(int start, int count) {
                told.add("changed " + start + "+" + count);
            }
        });
        more.performClick();
        waitFor("the next posts", () -> posts.getAdapter().getItemCount() == 26);
        assertEquals(List.of("inserted 20+6"), told);
        assertTrue(!more.isShown());
    }

    /** A row's holder given to another post takes that post's look. */
    @Test
    @SuppressWarnings("unchecked")
    public void aReusedRowShowsThePostItIsGiven() {
        ConsumptionControllerActivity blog = ArticleTest.openFromHome("Markets live: indices swing as quarterly results roll in");
        RecyclerView posts = ArticleTest.page(blog).findViewById(R.id.liveblog_recyclerView);
        waitFor("the posts", () -> posts.getAdapter() != null && posts.getAdapter().getItemCount() > 0);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) posts.getAdapter();
        // row 0 is the sticky post with a title, its body behind Read More; row 1 a plain post
        RecyclerView.ViewHolder holder = adapter.createViewHolder(posts, adapter.getItemViewType(0));
        View body = holder.itemView.findViewById(R.id.webview_live_blog);
        View readMore = holder.itemView.findViewById(R.id.readMore);
        adapter.bindViewHolder(holder, 0);
        assertEquals(View.GONE, body.getVisibility());
        adapter.bindViewHolder(holder, 1);
        assertEquals(View.VISIBLE, body.getVisibility());
        assertEquals(View.GONE, readMore.getVisibility());

        // the sticky post, opened with Read More, then shown by a holder that had the plain post
        adapter.bindViewHolder(holder, 0);
        readMore.performClick();
        RecyclerView.ViewHolder other = adapter.createViewHolder(posts, adapter.getItemViewType(1));
        adapter.bindViewHolder(other, 1);
        adapter.bindViewHolder(other, 0);
        assertEquals(View.VISIBLE, other.itemView.findViewById(R.id.ic_sticky).getVisibility());
        assertEquals(View.VISIBLE, other.itemView.findViewById(R.id.webview_live_blog).getVisibility());
        assertEquals(View.GONE, other.itemView.findViewById(R.id.readMore).getVisibility());
    }
}
