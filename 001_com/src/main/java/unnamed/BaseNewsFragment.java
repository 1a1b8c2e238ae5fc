/*
 * Base fragment for news screens. In onCreate it reads an optional title and scenario from its
 * arguments and records a creation time in whole seconds. A stay-time tracker runs only while the
 * fragment is both resumed and flagged visible through setUserVisibleHint. Events passed to
 * handleEvent are dropped once the activity is gone or finishing; otherwise each of five event
 * types goes to a protected hook that subclasses override, and the base hooks only log when
 * Log2.DEBUG is set.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;

import com.cmcm.onews.model.ONewsScenario;

import java.lang.reflect.Field;

public class BaseNewsFragment extends Fragment {

	protected ONewsScenario scenario;

	protected Handler handler = new Handler();

	// 正在加载标记
	protected volatile boolean loading = false;

	// 是否已经加载过标记
	protected volatile boolean loaded = false;

	// 可见性标记
	protected volatile boolean visible = false;

	/**
	 * Starts as the simple class name. When arguments exist it is replaced by the ":title" string,
	 * which is null if that key is absent.
	 */
	private CharSequence title = BaseNewsFragment.class.getSimpleName();

	// 停留时长统计
	protected StopWatch tracker = new StopWatch();

	protected long startTime = 0;

	@Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
			title = args.getString(":title");
			scenario = args.getParcelable(":scenario");
        }

		// Creation time in whole seconds; the division truncates, so 12,999 ms becomes 12.
		startTime = System.currentTimeMillis() / 1000;

    }


	/**
	 * 判断Activity是否已经关闭或正在关闭，调用此方法的任务可以终止运行
	 */
	protected boolean isActivityFinishing() {
		// A detached fragment has no activity and counts as finishing, so callers stop their work
		// in either case.
		Activity activity = getActivity();
		if (activity == null)
			return true;
		return activity.isFinishing();
	}

	@Override
	public void onDetach() {
		super.onDetach();
		if (Log2.DEBUG) {
			Log2.i("NewsListFragment onDetach");
		}
		// 通过反射清空 Fragment 的内部字段 "b"
		try {
			Field field = Fragment.class.getDeclaredField("b");
			field.setAccessible(true);
			field.set(this, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	@Override
	public void onResume() {
		super.onResume();
		if (Log2.DEBUG) {
			Log2.i("NewsListFragment onResume");
		}
		// Timing resumes only if the page is also flagged visible. onPause stops it every time, so
		// a hidden page that resumes in the background adds no time.
		if (visible) {
			// 启动统计
			tracker.resume();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (Log2.DEBUG) {
			Log2.i("NewsListFragment onPause");
		}

		// 停止统计
		tracker.stop();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// The hint can arrive outside the resume and pause calls, so timing follows it directly in
		// both directions.
		visible = isVisibleToUser;

		if (isVisibleToUser) {
			tracker.resume();
		} else {
			tracker.stop();
		}

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (Log2.DEBUG) {
			Log2.i("NewsBaseFragment onDestroyView");
		}

		// Resets per-view state, so a recreated view loads again and stays invisible until a new
		// hint arrives; loading is not cleared here.
		loaded = false;
		visible = false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (Log2.DEBUG) {
			Log2.i("NewsListFragment onDestroy");
		}
	}

	public void handleEvent(BaseEvent event) {
		if (Log2.DEBUG) {
			Log2.i("onEventInUiThread " );
		}
		// An event of none of the five types below falls through every branch and is ignored.
		if (isActivityFinishing())
			return;

		if (event instanceof ImageConfigEvent) {
			handleImageConfigEvent();
		} else if (event instanceof ClearOfflineEvent) {
			handleClearOfflineEvent();
		} else if (event instanceof NewsReadEvent) {
			handleNewsReadEvent((NewsReadEvent) event);
		} else if (event instanceof OfflineEvent) {
			handleOfflineEvent((OfflineEvent) event);
		} else if (event instanceof BookmarkRemoveEvent) {
			handleBookmarkRemoveEvent((BookmarkRemoveEvent) event);
		}
	}

	protected void handleClearOfflineEvent() {
		if (Log2.DEBUG) {
			Log2.i("onHandleEvent_EventClearOffline " );
		}
	}

	protected void handleImageConfigEvent() {
		if (Log2.DEBUG) {
			Log2.i("onHandleEvent_EventImageConfig " );
		}
	}

	protected void handleNewsReadEvent(NewsReadEvent event) {
		if (Log2.DEBUG) {
			Log2.i("onHandleEvent_EventNewsRead " );
		}
	}


	protected void handleOfflineEvent(OfflineEvent event) {
		if (Log2.DEBUG) {
			Log2.i("onHandleEvent_EventOffline " );
		}
	}

	protected void handleBookmarkRemoveEvent(BookmarkRemoveEvent event) {
		if (Log2.DEBUG) {
			Log2.i("onHandleEvent_EventBookmarkRemove " + " category : " + (int) event.getBookmark().getCategory());
		}
	}


}
