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
        more.performClick();
        waitFor("the next posts", () -> posts.getAdapter().getItemCount() == 26);
        assertTrue(!more.isShown());
    }
}
