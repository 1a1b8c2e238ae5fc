/*
 * Builds and sends analytics reports for news list shows, clicks, detail reading and associated
 * news. Each report creates a RequestBuilder on OverseasParams, sets "upack", adds one JSON event
 * per item under "data", then sends it on the SDK context. The list, dwell and associate entry
 * points only queue tasks on BackgroundThread, whose single thread runs them in post order.
 * reportDetailFinish and reportPushClick build and send on the caller's thread. The list show and
 * click ids are passed to callbacks that mark them in NewsCache.
 */
package unnamed;

import android.text.TextUtils;

import com.cmcm.onews.model.ONews;
import com.cmcm.onews.model.ONewsResponseHeader;
import com.cmcm.onews.model.ONewsScenario;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NewsReportTasks {

	/**
	 * Reads the first item's scenario for the header and the callback, so commentItems must be
	 * non-empty. With a refer, the upack comes from the header of the scenario
	 * getScenarioByCategory gives for the category, and every event carries a ContentRef; without
	 * one, it comes from the item scenario's own header.
	 */
	static final void reportAlgorithmListShow(List<TrackableItem> commentItems,
			String refer) {

		RequestBuilder builder = new RequestBuilder(OverseasParams
				.getInstance());
		ONewsScenario scenario = commentItems.get(0)
				.getScenario();

		ONewsResponseHeader header = null;
		ContentRef reportRefer = null;

		if (!TextUtils.isEmpty(refer)) {
			reportRefer = ContentRef.forContent(refer);
			header = NewsCache.getInstance().getHeader(
					ONewsScenario.getScenarioByCategory(scenario.getCategory()));
		} else {
			header = NewsCache.getInstance().getHeader(scenario);
		}

		builder.putParam("upack", header.upack());

		List<String> newsIds = new ArrayList<String>();
		for (TrackableItem commentItem : commentItems) {

			// Items with a positive x_stimes are skipped entirely and are not passed to the
			// callback.
			if (commentItem.getNewsInfo().x_stimes() <= 0) {

				String contentId = commentItem.getContentId();
				String cpack = commentItem.getNewsInfo().cpack();
				String position = String.valueOf(commentItem.getPosition());
				String atime = commentItem.getNewsInfo().stime();
				String ctype = commentItem.getNewsInfo().ctype();

				// Each event uses its own item's scenario string, while the upack and the callback
				// use the first item's scenario; a list mixing scenarios is therefore reported
				// under one upack.
				builder.putJsonParams(
						"data",
						new JsonSource[] { ReportEvent2.createFull(
								commentItem.getScenario().getStringValue(),
								contentId, atime, cpack, position, reportRefer,
								ctype) });
				newsIds.add(contentId);

				if (Log2.enabled) {
					Log2.debug("reportAlgorithm  algorithmReportNewsListShow "
							+ contentId);
				}
			}
		}

		// Nothing is sent when every item was filtered out; otherwise the batch is sent and the
		// ids go to ListShowReportCallback.
		if (!newsIds.isEmpty()) {
			builder.fetch(NewsSdk.INSTAMCE.getContext(), scenario, newsIds,
					new ListShowReportCallback());
			if (Log2.enabled) {
				Log2.debug("reportAlgorithm  algorithmReportNewsListShow ****************");
			}
		}

	}

	/**
	 * Same upack choice and x_stimes filter as the show report, but every event uses the first
	 * item's scenario string, and the ids go through fetchAsync to ClickReportCallback.
	 */
	static final void reportAlgorithmClick(List<TrackableItem> commentItems,
			String refer) {

		RequestBuilder builder = new RequestBuilder(OverseasParams
				.getInstance());
		ONewsScenario scenario = commentItems.get(0)
				.getScenario();

		ContentRef reportRefer = null;

		ONewsResponseHeader header = null;

		if (!TextUtils.isEmpty(refer)) {
			reportRefer = ContentRef.forContent(refer);
			header = NewsCache.getInstance().getHeader(
					ONewsScenario.getScenarioByCategory(scenario.getCategory()));
		} else {
			header = NewsCache.getInstance().getHeader(scenario);
		}

		builder.putParam("upack", header.upack());

		List<String> newsIds = new ArrayList<String>();

		for (TrackableItem commentItem : commentItems) {

			if (commentItem.getNewsInfo().x_stimes() <= 0) {
				String contentId = commentItem.getContentId();
				String cpack = commentItem.getNewsInfo().cpack();
				String position = String.valueOf(commentItem.getPosition());
				String ctype = commentItem.getNewsInfo().ctype();
				builder.putJsonParams(
						"data",
						new JsonSource[] { ReportEvent2.createWithRefer(
								scenario.getStringValue(), contentId, cpack,
								String.valueOf(position), reportRefer, ctype) });
				newsIds.add(contentId);

				if (Log2.enabled) {
					Log2.debug("reportClick  algorithmNewsClick " + contentId);
				}

			}

		}

		if (!newsIds.isEmpty()) {
			builder.fetchAsync(NewsSdk.INSTAMCE.getContext(), scenario,
					newsIds, new ClickReportCallback());
		}
	}

	/**
	 * Null or empty lists are skipped. Show is posted at once and click 300 ms later on the same
	 * single thread, so for lists passed together the show task runs before the click task.
	 */
	public static final void reportListShow(List<TrackableItem> showList, List<TrackableItem> clickList) {

		final int delayMillis = 300;

		if (showList != null && !showList.isEmpty()) {
			BackgroundThread.post(new ReportListShowTask(showList));
		}

		if (clickList != null && !clickList.isEmpty()) {
			BackgroundThread.postDelayed(new ReportListClickTask(clickList),
					delayMillis);
		}

	}

	/**
	 * Only queues the task; scenario and upack are chosen when it runs.
	 */
	public static final void reportDetailDwell(ONews news,
			ONewsScenario scenario, int time, int type, String upack,
			String associateShowReferNewsId, String associateShowReferUpack) {

		BackgroundThread.post(new DetailDwellTask(type, scenario,
				associateShowReferNewsId, associateShowReferUpack, upack, news,
				time));

	}

	public static final void reportListDwell(ONewsScenario scenario, int time) {

		BackgroundThread.post(new ListDwellTask(scenario, time));

	}

	public static final void reportListShowTime(ONewsScenario scenario,
			long time) {

		BackgroundThread.post(new ListShowTimeTask(scenario, time));

	}

	/**
	 * Picks scenario, upack and refer the same way DetailDwellTask does, and sends percentage as
	 * its decimal string, so 80 goes out as "80".
	 */
	public static void reportDetailFinish(ONewsScenario scenario, ONews news, String upack,
			int percentage, int type, String associateShowReferNewsId, String associateShowReferUpack) {		
		
		RequestBuilder builder = new RequestBuilder(OverseasParams
				.getInstance());
		
		String scenarioString = null;
		ContentRef refer = null;
		
		if (type == 3) {
			scenarioString = ONewsScenario.getRelatedScenario(scenario.getCategory()).getStringValue();
			refer = ContentRef.forContent(associateShowReferNewsId);
			// Overwrites the parameter, so a caller's upack is ignored for type 3.
			upack = associateShowReferUpack;
		} else {
			// Type 1 with upack "" reports under the scenario's own string with its cached header
			// upack; with upack "u" it reports under the push scenario with "u".
			if (TextUtils.isEmpty(upack)) {
				scenarioString = scenario.getStringValue();
			} else {
				scenarioString = ONewsScenario.getPushScenario()
						.getStringValue();
			}

			if (TextUtils.isEmpty(upack)) {
				ONewsResponseHeader header = NewsCache.getInstance()
						.getHeader(scenario);
				upack = header.upack();
			}
		}
		
		builder.putParam("upack", upack);
		
		String contentId = news.contentid();
		String cpack = news.cpack();
		String complete = String.valueOf(percentage);
		String ctype = news.ctype();
		
		builder.putJsonParams("data",
				new JsonSource[] { ReportEvent2.createComplete(scenarioString, contentId,
						cpack, complete, refer, ctype) });

		
		if (Log2.enabled) {
			Log2.debug(String
					.format("详情页完成度上报 完成度 %s,场景  %s,关联上报新闻id %s  关联新闻upack %s",
							String.valueOf(percentage), scenarioString, 
							associateShowReferNewsId, associateShowReferUpack));
		}
		
		builder.report(NewsSdk.INSTAMCE.getContext());

	}

	/**
	 * Queues both associate reports as one task, so show and click are sent in that order.
	 */
	public static void reportAssociateShowAndClick(final ONewsScenario scenario,
			final List<ONews> showList, final List<ONews> clickList, final String upack,
			final String showRefer, final String clickRefer) {

		BackgroundThread.post(new AssociateReportTask(scenario, showList, upack, showRefer, clickRefer, clickList));
		
	}

	/**
	 * Returns without sending for a null or empty list. Every event shares one upack, one
	 * ContentRef built from reportTag and the related scenario for the category; the current time
	 * is read separately for each item.
	 */
	static void reportAssociateShow(ONewsScenario scenario,
			List<ONews> onews, String upack, String tag, String reportTag) {

		if (onews == null || onews.isEmpty()) {
			return;
		}

		RequestBuilder builder = new RequestBuilder(OverseasParams
				.getInstance());

		builder.putParam("upack", upack);

		ContentRef refer = ContentRef
				.forContent(reportTag);

		for (Iterator iterator = onews.iterator(); iterator
				.hasNext();) {
			ONews onews1 = (ONews) iterator.next();

			String contentId = onews1.contentid();
			String channel = onews1.cpack();
			String atime = String.valueOf(System
					.currentTimeMillis());
			String ctype = onews1.ctype();
			builder.putJsonParams(
					"data",
					new JsonSource[] { ReportEvent2.createFull(
							ONewsScenario.getRelatedScenario(
									scenario.getCategory()).getStringValue(),
							contentId, tag, channel, atime,
							refer, ctype) });

			if (Log2.enabled) {
				Log2.debug("reportShow  algorithmNewsListAssociateShow "
						+ contentId + "  refer  " + reportTag);
			}

		}

		builder.report(NewsSdk.INSTAMCE.getContext());

	}

	/**
	 * Mirrors reportAssociateShow but uses createWithRefer, with the current time placed in the
	 * argument that reportAlgorithmClick fills with the position.
	 */
	static void reportAssociateClick(ONewsScenario scenario,
			List<ONews> onews, String upack, String reportTag) {

		if (onews == null || onews.isEmpty()) {
			return;
		}

		RequestBuilder builder = new RequestBuilder(OverseasParams
				.getInstance());

		builder.putParam("upack", upack);

		ContentRef refer = ContentRef
				.forContent(reportTag);

		for (Iterator iterator = onews.iterator(); iterator
				.hasNext();) {
			ONews onews1 = (ONews) iterator.next();

			String contentId = onews1.contentid();
			String channel = onews1.cpack();

			String atime = String.valueOf(System
					.currentTimeMillis());
			String ctype = onews1.ctype();

			builder.putJsonParams(
					"data",
					new JsonSource[] { ReportEvent2.createWithRefer(
							ONewsScenario.getRelatedScenario(
									scenario.getCategory()).getStringValue(),
							contentId, channel, atime,
							refer, ctype) });
			if (Log2.enabled) {
				Log2.debug("reportClick  algorithmNewsListAssociateClick "
						+ contentId + "  refer  " + reportTag);
			}

		}

		builder.report(NewsSdk.INSTAMCE.getContext());

	}
	
	/**
	 * Sends one click under the push scenario with no refer, on the caller's thread; clickTime
	 * goes as a decimal string into the argument other click reports use for position.
	 */
	public static void reportPushClick(String upack, String newsid, String cpack, long clickTime, String ctype) {
		// 构造request
		RequestBuilder builder = new RequestBuilder(
				OverseasParams.getInstance());

		builder.putParam("upack", upack);

		String contentId = newsid;
		String channel = cpack;
		String position = String.valueOf(clickTime);

		ReportEvent2 reportEvent = ReportEvent2
				.createWithRefer(ONewsScenario.getPushScenario()
						.getStringValue(), contentId, channel, position, null, ctype);

		builder.putJsonParams("data", new JsonSource[] { reportEvent });

		if (Log2.enabled) {
			Log2.debug("reportClick  algorithmNewsClick " + contentId + "  "
					+ reportEvent.toString());
		}

		// 上报
		builder.report(NewsSdk.INSTAMCE.getContext());
	}

}
