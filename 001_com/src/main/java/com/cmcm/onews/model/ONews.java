/*
 * Models one news item and moves it between three forms: the server's JSON object
 * (fromJSONObject), a SQLite row (toContentValues and fromCursor) and a JSON dump (toJSONObject
 * and toString). Each field that holds a JSON array is kept twice, as raw text and as an ArrayList
 * parsed by createJsonArray. Every path that sets such text also rebuilds its list, so the two
 * stay in step. Each scenario gets its own table, named TABLE_NAME_PREFIX plus the scenario's hex
 * string; onCreateTable builds one and onUpgradeTable drops them all. The Columns names serve as
 * both JSON keys and column names, so the schema, toContentValues and fromCursor must list the
 * same columns.
 */
package com.cmcm.onews.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DebugLog;
import unnamed.DbUtils;

/**
 * Instances are filled in place: fromJSONObject and fromCursor overwrite fields on this object and
 * return it, so a new item can be built in one expression such as new ONews().fromCursor(cursor).
 */
public class ONews implements Serializable {

	private static final long serialVersionUID = 7981560250804078637L;

	public static final int VERSION = 11;

	/**
	 * Text fields hold values as received. Counts and scores are also Strings here and are never
	 * turned into numbers inside this class.
	 */
	private String action;
	private String author;
	private String body;
	private String bodyimages;
	/**
	 * Each ...List field caches the parsed form of the JSON-array text field next to it. It stays
	 * null until that text is first set by a setter, fromJSONObject or fromCursor.
	 */
	private ArrayList<String> bodyimagesList;
	private String categories;
	private ArrayList<String> categoriesList;
	private String clickcount;
	private String commentcount;
	private String comments;
	private ArrayList<String> commentsList;
	private String contentid;
	private String cpack;
	private String ctype;
	private String dislikecount;
	private String display;
	private String eroticscore;
	private String headimage;
	private String images;
	private ArrayList<String> imagesList;
	private String keywords;
	private ArrayList<String> keywordsList;
	private String likecount;
	private String newsyscore;
	private String originalurl;
	private String pubtime;
	private String sharecount;
	private String socialscore;
	private String source;
	private String summary;
	private String title;
	private String url;

	/**
	 * Parses JSON-array text into a new list of strings, one per element; for example ["a","b"]
	 * gives a list of a and b. Null, empty or the literal text "null" gives an empty list. On a
	 * JSONException the trace is printed and the method returns whatever it collected before the
	 * failure, which is nothing if the text itself does not parse. The result is always a list and
	 * never null.
	 */
	static ArrayList<String> createJsonArray(String jsonString) {
		System.err.println("json: "+jsonString);
		ArrayList<String> jsonArray = new ArrayList<String>();
		if(TextUtils.isEmpty(jsonString) || "null".equals(jsonString)){
			return jsonArray;
		}
		try {
			JSONArray array = new JSONArray(jsonString);
			if(array.length() == 0) return jsonArray;
			int size = array.length();
			for(int i=0; i<size; i++){
				jsonArray.add(array.getString(i));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonArray;
	}
	
	/**
	 * These column names are also the keys that fromJSONObject reads and toJSONObject writes.
	 * BaseColumns supplies _ID, which appears only in the schema as the INTEGER PRIMARY KEY and is
	 * never read or written by this class.
	 */
	public static interface Columns extends BaseColumns {

		public static final String CONTENTID = "contentid";
		public static final String CTYPE = "ctype";
		public static final String TITLE = "title";
		public static final String AUTHOR = "author";
		public static final String SUMMARY = "summary";
		public static final String PUBTIME = "pubtime";

		public static final String DISPLAY = "display";

		public static final String IMAGES = "images";
		public static final String SOURCE = "source";
		public static final String ORIGINALURL = "originalurl";
		public static final String URL = "url";
		public static final String ACTION = "action";
		public static final String COMMENTS = "comments";
		public static final String KEYWORDS = "keywords";
		public static final String CATEGORIES = "categories";
		public static final String NEWSYSCORE = "newsyscore";
		public static final String SOCIALSCORE = "socialscore";
		public static final String EROTICSCORE = "eroticscore";
		public static final String CLICKCOUNT = "clickcount";
		public static final String LIKECOUNT = "likecount";
		public static final String DISLIKECOUNT = "dislikecount";
		public static final String SHARECOUNT = "sharecount";
		public static final String COMMENTCOUNT = "commentcount";
		public static final String CPACK = "cpack";
		public static final String BODY = "body";
		public static final String BODYIMAGES = "bodyimages";
		public static final String HEADIMAGE = "headimage";
		/**
		 * In the schema, bodysize, flag, stick and stickttl are INTEGER columns; every other name
		 * from CONTENTID to BODYVIDEOS is TEXT.
		 */
		public static final String BODYSIZE = "bodysize";
		public static final String FLAG = "flag";
		public static final String STICK = "stick";
		public static final String STICKTTL = "stickttl";
		public static final String DATA = "data";
		public static final String BODYVIDEOS = "bodyvideos";
		
		
		/**
		 * fromJSONObject never reads the x_ columns, stime or isread. They are set only through
		 * their setters or fromCursor, and they are persisted with the row.
		 */
		public static final String X_BOOKMARK = "x_bookmark";
		public static final String X_OFFLINE = "x_offline";
		public static final String X_CTIMES = "x_ctimes";
		public static final String X_STIMES = "x_stimes";
		public static final String X_SEQ = "x_seq";
		public static final String STIME = "stime";
		
		public static final String ISREAD = "isread";

	}

	/**
	 * onUpgradeTable drops tables by this prefix, so any per-scenario table has to keep it or it
	 * will survive an upgrade.
	 */
	public static final String TABLE_NAME_PREFIX = "tbl_onews__";
	
	/**
	 * Gives each scenario its own table. Two scenarios share a table only if their hexString()
	 * values are equal.
	 */
	public static String TABLE_NAME(ONewsScenario scenario){
		return TABLE_NAME_PREFIX+scenario.hexString();
	}
	
	public static final int STATUS_INIT = 0; // 0 0 0 0
	public static final int STATUS_OFFLINE = 1 ; // 0 0 0 1
	public static final int STATUS_READ = 1 ; // 0 0 0 1
	public static final int STATUS_BOOKMARK = 1 ; // 0 0 0 1
	
	
	/**
	 * Each field has a same-named pair of methods: a no-argument getter and a one-argument setter.
	 * The setters declared up to headimage return this, so calls can chain, e.g. new
	 * ONews().contentid(id).title(t).
	 */
	public int x_seq() {
		return x_seq;
	}
	
	public ONews x_stimes(int x_stimes) {
		this.x_stimes = x_stimes;
		return this;
	}
	
	public int x_stimes() {
		return x_stimes;
	}
	
	public ONews x_ctimes(int x_ctimes) {
		this.x_ctimes = x_ctimes;
		return this;
	}
	
	public int x_ctimes() {
		return x_ctimes;
	}
	
	public ONews x_seq(int seq) {
		this.x_seq = seq;
		return this;
	}
	
	public ONews contentid(String contentid) {
		this.contentid = contentid;
		return this;
	}
	public String contentid() {
		return contentid;
	}
	
	public ONews ctype(String ctype) {
		this.ctype = ctype;
		return this;
	}
	public String ctype() {
		return ctype;
	}
	
	public ONews title(String title) {
		this.title = title;
		return this;
	}
	public String title() {
		return title;
	}
	
	public ONews author(String author) {
		this.author = author;
		return this;
	}
	public String author() {
		return author;
	}

	public ONews summary(String summary) {
		this.summary = summary;
		return this;
	}
	public String summary() {
		return summary;
	}
	
	public ONews pubtime(String pubtime) {
		this.pubtime = pubtime;
		return this;
	}
	public String pubtime() {
		return pubtime;
	}
	
	public ONews display(String display) {
		this.display = display;
		return this;
	}
	public String display() {
		return display;
	}

	/**
	 * Setting the text also rebuilds imagesList through createJsonArray, so passing null or
	 * unparsable text leaves an empty list rather than a stale one. The same pattern holds for
	 * comments, keywords, categories, bodyimages, data and bodyvideos.
	 */
	public ONews images(String images) {
		this.images = images;
		this.imagesList = createJsonArray(images);
		return this;
	}
	public String images() {
		return images;
	}
	public ArrayList<String> imagesList(){
		return imagesList;
	}
	
	public ONews source(String source) {
		this.source = source;
		return this;
	}
	public String source() {
		return source;
	}

	public ONews originalurl(String originalurl) {
		this.originalurl = originalurl;
		return this;
	}
	public String originalurl() {
		return originalurl;
	}
	
	public ONews url(String url) {
		this.url = url;
		return this;
	}
	public String url() {
		return url;
	}
	
	public ONews action(String action) {
		this.action = action;
		return this;
	}
	public String action() {
		return action;
	}
	
	public ONews comments(String comments) {
		this.comments = comments;
		this.commentsList = createJsonArray(comments);;
		return this;
	}
	public String comments() {
		return comments;
	}
	public ArrayList<String> commentsList(){
		return commentsList;
	}
	
	public ONews keywords(String keywords) {
		this.keywords = keywords;
		this.keywordsList = createJsonArray(keywords);
		return this;
	}
	public String keywords() {
		return keywords;
	}
	public ArrayList<String> keywordsList(){
		return keywordsList;
	}
	
	public ONews categories(String categories) {
		this.categories = categories;
		this.categoriesList = createJsonArray(categories);
		return this;
	}
	public String categories() {
		return categories;
	}
	public ArrayList<String> categoriesList(){
		return categoriesList;
	}
	
	public ONews newsyscore(String newsyscore) {
		this.newsyscore = newsyscore;
		return this;
	}
	public String newsyscore() {
		return newsyscore;
	}
	
	public ONews socialscore(String socialscore) {
		this.socialscore = socialscore;
		return this;
	}
	public String socialscore() {
		return socialscore;
	}
	
	public ONews eroticscore(String eroticscore) {
		this.eroticscore = eroticscore;
		return this;
	}
	public String eroticscore() {
		return eroticscore;
	}

	public ONews clickcount(String clickcount) {
		this.clickcount = clickcount;
		return this;
	}
	public String clickcount() {
		return clickcount;
	}
	
	public ONews likecount(String likecount) {
		this.likecount = likecount;
		return this;
	}
	public String likecount() {
		return likecount;
	}
	
	public ONews dislikecount(String dislikecount) {
		this.dislikecount = dislikecount;
		return this;
	}
	public String dislikecount() {
		return dislikecount;
	}

	public ONews sharecount(String sharecount) {
		this.sharecount = sharecount;
		return this;
	}
	public String sharecount() {
		return sharecount;
	}
	
	
	public ONews commentcount(String commentcount) {
		this.commentcount = commentcount;
		return this;
	}
	public String commentcount() {
		return commentcount;
	}
	
	public ONews cpack(String cpack) {
		this.cpack = cpack;
		return this;
	}
	public String cpack() {
		return cpack;
	}

	public ONews body(String body) {
		this.body = body;
		return this;
	}
	public String body() {
		return body;
	}

	public ONews bodyimages(String bodyimages) {
		this.bodyimages = bodyimages;
		this.bodyimagesList = createJsonArray(bodyimages);
		return this;
	}
	public String bodyimages() {
		return bodyimages;
	}
	public ArrayList<String> bodyimagesList(){
		return bodyimagesList;
	}

	public ONews headimage(String headimage) {
		this.headimage = headimage;
		return this;
	}
	public String headimage() {
		return headimage;
	}
	
	/**
	 * The setters from here on return void, so unlike the setters above they cannot be chained.
	 */
	private long bodysize;
	public long bodysize(){
		return bodysize;
	}
	public void bodysize(long bodysize){
		this.bodysize = bodysize;
	}

	private int flag;

	public void flag(int flag) {
		this.flag = flag;
	}

	public int flag() {
		return flag;
	}

	private int stick;

	public void stick(int stick) {
		this.stick = stick;
	}
	public int stick() {
		return stick;
	}

	/**
	 * When filled by fromJSONObject this is an absolute time in epoch seconds for an item with
	 * stick == 1, and 0 otherwise.
	 */
	private long stickttl;

	public void stickttl(long stickttl) {
		this.stickttl = stickttl;
	}
	public long stickttl() {
		return stickttl;
	}

	private String data;
	private ArrayList<String> dataList;

	public void data(String data) {
		this.data = data;
		this.dataList = createJsonArray(data);
	}
	public String data() {
		return data;
	}
	public ArrayList<String> dataList() {
		return dataList;
	}

	private String bodyvideos;
	private ArrayList<String> bodyvideosList;
	public void bodyvideos(String bodyvideos){
		this.bodyvideos = bodyvideos;
		this.bodyvideosList = createJsonArray(bodyvideos);
	}
	public String bodyvideos(){
		return bodyvideos;
	}
	public ArrayList<String> bodyvideosList() {
		return bodyvideosList;
	}
	
	
	
	
	
	/**
	 * Stored as 0 or 1; isBookmark is true only for exactly 1, so any other value counts as not
	 * bookmarked. x_offline below follows the same rule.
	 */
	private int x_bookmark=0; //0/1
	public int x_bookmark() {
		return x_bookmark;
	}
	public void x_bookmark(int x_bookmark) {
		this.x_bookmark = x_bookmark;
	}
	public boolean isBookmark(){
		return x_bookmark == 1;
	}
	
	private int x_offline=0; //0/1
	public int x_offline() {
		return x_offline;
	}
	public void x_offline(int x_offline) {
		this.x_offline = x_offline;
	}
	public boolean isOffline(){
		return x_offline == 1;
	}
	
	/**
	 * These counters and x_seq default to 0, matching their INTEGER DEFAULT 0 columns. x_seq is
	 * also the number printed by toString(PRINT_MODE_LESS).
	 */
	private int x_stimes=0;
	
	private int x_ctimes=0;
	
	private int x_seq=0;
	
	private String stime;
	public String stime(){
		return stime;
	}
	public void stime(String stime){
		this.stime = stime;
	}
	
	/**
	 * isread has no int getter; only isRead() exposes it, true only for exactly 1. toContentValues
	 * and toJSONObject write the raw int.
	 */
	private int isread=0;
	public void isread(int isread){
		this.isread = isread;
	}
	public boolean isRead(){
		return isread == 1;
	}
	
	
	
	/**
	 * The keys read with getString, from contentid through likecount, must be present. A missing
	 * one throws a JSONException, which is caught below: parsing stops there, fields already
	 * assigned keep their new values, the rest keep their old ones, and this is still returned.
	 */
	public ONews fromJSONObject(JSONObject obj){
		try {
			this.contentid = obj.getString(Columns.CONTENTID);
			this.ctype = obj.getString(Columns.CTYPE);
			this.title = obj.getString(Columns.TITLE);
			this.author = obj.getString(Columns.AUTHOR);
			this.summary = obj.getString(Columns.SUMMARY);
			this.pubtime = obj.getString(Columns.PUBTIME);
			this.display = obj.getString(Columns.DISPLAY);
			// Array fields are assigned only when the key holds a JSON array. Otherwise both the
			// text and its list keep their earlier values, which are null on a new object.
			JSONArray images = obj.optJSONArray(Columns.IMAGES);
			if(images!=null){
				this.images = images.toString();
				this.imagesList = createJsonArray(this.images);
			}
			this.source = obj.getString(Columns.SOURCE);
			this.originalurl = obj.getString(Columns.ORIGINALURL);
			this.url = obj.getString(Columns.URL);
			this.action = obj.getString(Columns.ACTION);
			
			JSONArray comments = obj.optJSONArray(Columns.COMMENTS); 
			if(comments!=null){
				this.comments = comments.toString();
				this.commentsList = createJsonArray(comments.toString());
			}
			
			JSONArray keywords = obj.optJSONArray(Columns.KEYWORDS);
			if(keywords!=null){
				this.keywords = keywords.toString();
				this.keywordsList = createJsonArray(this.keywords);
			}
			JSONArray categories = obj.optJSONArray(Columns.CATEGORIES);
			if(categories!=null){
				this.categories = categories.toString();
				this.categoriesList = createJsonArray(this.categories);
			}
			this.newsyscore = obj.getString(Columns.NEWSYSCORE);
			this.socialscore = obj.getString(Columns.SOCIALSCORE);
			this.eroticscore = obj.getString(Columns.EROTICSCORE);
			this.clickcount = obj.getString(Columns.CLICKCOUNT);
			this.likecount = obj.getString(Columns.LIKECOUNT);
			// From dislikecount on, the string fields are optional: optString yields an empty
			// string when a key is absent, instead of throwing.
			this.dislikecount = obj.optString(Columns.DISLIKECOUNT);
			this.sharecount = obj.optString(Columns.SHARECOUNT);
			this.commentcount = obj.optString(Columns.COMMENTCOUNT);
			
			this.cpack = obj.optString(Columns.CPACK);
			this.body = obj.optString(Columns.BODY);
			// Unlike the other array fields, this one is always assigned. A missing array makes
			// String.valueOf produce the text "null", which is then stored as is, while
			// createJsonArray turns it into an empty list.
			this.bodyimages =  String.valueOf(obj.optJSONArray(Columns.BODYIMAGES));
			this.bodyimagesList = createJsonArray(this.bodyimages);
			this.headimage = obj.optString(Columns.HEADIMAGE);
			// optLong yields 0 for a missing or non-numeric key.
			this.bodysize = obj.optLong(Columns.BODYSIZE);
			this.flag =  obj.optInt(Columns.FLAG);
			this.stick = obj.optInt(Columns.STICK);
			// A stuck item's TTL arrives as a relative number of seconds and is turned into an
			// absolute epoch-seconds time. For example, a TTL of 3600 read when the clock is at
			// 1,000,000 s gives 1,003,600. Any stick value other than 1 resets stickttl to 0.
			if(this.stick==1){
				this.stickttl = obj.optLong(Columns.STICKTTL)+System.currentTimeMillis()/1000;
			}else{
				this.stickttl = 0;
			}
			JSONArray data = obj.optJSONArray(Columns.DATA);
			if(data!=null){
				this.data = data.toString();
				this.dataList = createJsonArray(this.data);
			}
			JSONArray bodyvideos = obj.optJSONArray(Columns.BODYVIDEOS);
			if(bodyvideos!=null){
				this.bodyvideos = bodyvideos.toString();
				this.bodyvideosList = createJsonArray(this.bodyvideos);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return this;
	}
	

	/**
	 * Every key written here must exist as a column in the table built by onCreateTable, or SQLite
	 * rejects the insert or update. Only the JSON text of array fields is stored, since the lists
	 * are rebuilt on read. _ID is not put, so on insert SQLite assigns the row id.
	 */
	public ContentValues toContentValues() {
		
		ContentValues values = new ContentValues();

		values.put(Columns.CONTENTID, contentid);
		values.put(Columns.CTYPE, ctype);
		values.put(Columns.TITLE, title);
		values.put(Columns.AUTHOR, author);
		values.put(Columns.SUMMARY, summary);
		values.put(Columns.PUBTIME, pubtime);
		values.put(Columns.DISPLAY, display);
		values.put(Columns.IMAGES, images);
		values.put(Columns.SOURCE, source);
		values.put(Columns.ORIGINALURL, originalurl);
		values.put(Columns.URL, url);
		values.put(Columns.ACTION, action);
		values.put(Columns.COMMENTS, comments);
		values.put(Columns.KEYWORDS, keywords);
		values.put(Columns.CATEGORIES, categories);
		values.put(Columns.NEWSYSCORE, newsyscore);
		values.put(Columns.SOCIALSCORE, socialscore);
		values.put(Columns.EROTICSCORE, eroticscore);
		values.put(Columns.CLICKCOUNT, clickcount);
		values.put(Columns.LIKECOUNT, likecount);
		values.put(Columns.DISLIKECOUNT, dislikecount);
		values.put(Columns.SHARECOUNT, sharecount);
		values.put(Columns.COMMENTCOUNT, commentcount);
		values.put(Columns.CPACK, cpack);
		values.put(Columns.BODY, body);
		values.put(Columns.BODYIMAGES, bodyimages);
		values.put(Columns.HEADIMAGE, headimage);
		values.put(Columns.BODYSIZE, bodysize);
		values.put(Columns.FLAG, flag);
		values.put(Columns.STICK, stick);
		values.put(Columns.STICKTTL, stickttl);
		values.put(Columns.DATA, data);
		values.put(Columns.BODYVIDEOS, bodyvideos);

		values.put(Columns.X_BOOKMARK, x_bookmark);
		values.put(Columns.X_OFFLINE, x_offline);
		values.put(Columns.X_CTIMES, x_ctimes);
		values.put(Columns.X_STIMES, x_stimes);
		values.put(Columns.X_SEQ, x_seq);
		values.put(Columns.STIME, stime);
		values.put(Columns.ISREAD, isread);
		
		return values;
	}
	
	/**
	 * Reads the cursor's current row, so the caller must have moved the cursor to a valid position
	 * first. getColumnIndexOrThrow throws IllegalArgumentException if any column below is missing
	 * from the query's projection, so the query has to select them all.
	 */
	public ONews fromCursor(Cursor cursor) {
		this.contentid = cursor.getString(cursor
				.getColumnIndexOrThrow(Columns.CONTENTID));
		this.ctype = cursor.getString(cursor.getColumnIndexOrThrow(Columns.CTYPE));
		this.title = cursor.getString(cursor.getColumnIndexOrThrow(Columns.TITLE));
		this.author = cursor.getString(cursor
				.getColumnIndexOrThrow(Columns.AUTHOR));
		this.summary = cursor.getString(cursor
				.getColumnIndexOrThrow(Columns.SUMMARY));
		this.pubtime = cursor.getString(cursor
				.getColumnIndexOrThrow(Columns.PUBTIME));

		this.display = cursor.getString(cursor.getColumnIndexOrThrow(Columns.DISPLAY));
		
		this.images = cursor.getString(cursor.getColumnIndexOrThrow(Columns.IMAGES));
		// Each list is rebuilt from the stored text, so a row whose text is null or empty comes
		// back with an empty list.
		this.imagesList = createJsonArray(this.images);
		
		this.source = cursor.getString(cursor
				.getColumnIndexOrThrow(Columns.SOURCE));
		this.originalurl = cursor.getString(cursor
				.getColumnIndexOrThrow(Columns.ORIGINALURL));
		this.url = cursor.getString(cursor.getColumnIndexOrThrow(Columns.URL));
		this.action = cursor.getString(cursor
				.getColumnIndexOrThrow(Columns.ACTION));
		
		this.comments = cursor.getString(cursor.getColumnIndexOrThrow(Columns.COMMENTS));
		this.commentsList = createJsonArray(this.comments);
		
		this.keywords = cursor.getString(cursor
				.getColumnIndexOrThrow(Columns.KEYWORDS));
		this.keywordsList = createJsonArray(this.keywords);
		this.categories = cursor.getString(cursor
				.getColumnIndexOrThrow(Columns.CATEGORIES));
		this.categoriesList = createJsonArray(this.categories);
		
		this.newsyscore = cursor.getString(cursor
				.getColumnIndexOrThrow(Columns.NEWSYSCORE));
		this.socialscore = cursor.getString(cursor
				.getColumnIndexOrThrow(Columns.SOCIALSCORE));
		this.eroticscore = cursor.getString(cursor
				.getColumnIndexOrThrow(Columns.EROTICSCORE));
		this.clickcount = cursor.getString(cursor
				.getColumnIndexOrThrow(Columns.CLICKCOUNT));
		this.likecount = cursor.getString(cursor
				.getColumnIndexOrThrow(Columns.LIKECOUNT));
		this.dislikecount = cursor.getString(cursor
				.getColumnIndexOrThrow(Columns.DISLIKECOUNT));
		this.sharecount = cursor.getString(cursor
				.getColumnIndexOrThrow(Columns.SHARECOUNT));
		this.commentcount = cursor.getString(cursor
				.getColumnIndexOrThrow(Columns.COMMENTCOUNT));
		
		this.cpack = cursor.getString(cursor.getColumnIndexOrThrow(Columns.CPACK));
		this.body = cursor.getString(cursor.getColumnIndexOrThrow(Columns.BODY));
		this.bodyimages = cursor.getString(cursor.getColumnIndexOrThrow(Columns.BODYIMAGES));
		this.bodyimagesList = createJsonArray(this.bodyimages);
		this.headimage = cursor.getString(cursor
				.getColumnIndexOrThrow(Columns.HEADIMAGE));
		this.bodysize = cursor.getLong(cursor.getColumnIndexOrThrow(Columns.BODYSIZE));
		
		this.flag = cursor.getInt(cursor.getColumnIndexOrThrow(Columns.FLAG));
		this.stick = cursor.getInt(cursor.getColumnIndexOrThrow(Columns.STICK));
		this.stickttl = cursor.getLong(cursor.getColumnIndexOrThrow(Columns.STICKTTL));

		this.data = cursor.getString(cursor
				.getColumnIndexOrThrow(Columns.DATA));
		this.dataList = createJsonArray(this.data);
		
		this.bodyvideos = cursor.getString(cursor
				.getColumnIndexOrThrow(Columns.BODYVIDEOS));
		this.bodyvideosList = createJsonArray(this.bodyvideos);
		
		
		this.x_bookmark = cursor.getInt(cursor
				.getColumnIndexOrThrow(Columns.X_BOOKMARK));
		this.x_offline = cursor.getInt(cursor
				.getColumnIndexOrThrow(Columns.X_OFFLINE));
		this.x_ctimes = cursor.getInt(cursor
				.getColumnIndexOrThrow(Columns.X_CTIMES));
		this.x_stimes = cursor.getInt(cursor
				.getColumnIndexOrThrow(Columns.X_STIMES));
		this.x_seq = cursor.getInt(cursor
				.getColumnIndexOrThrow(Columns.X_SEQ));
		
		this.stime = cursor.getString(cursor
				.getColumnIndexOrThrow(Columns.STIME));
		
		this.isread = cursor.getInt(cursor
				.getColumnIndexOrThrow(Columns.ISREAD));
		
		return this;
	}
	
	
	/**
	 * Builds the scenario's table, then asks DbUtils for an index on it using the contentid
	 * column.
	 */
	public static void onCreateTable(SQLiteDatabase db, ONewsScenario scenario) {
		onCreateTable(TABLE_NAME(scenario), db);
		DbUtils.createIndex(db, TABLE_NAME(scenario), TABLE_NAME(scenario), Columns.CONTENTID);
	}
	
	/**
	 * Because the statement uses IF NOT EXISTS, calling this for a table that already exists does
	 * nothing and leaves its old columns in place. A new column therefore needs a Columns
	 * constant, a line here, and matching entries in toContentValues and fromCursor.
	 */
	private static void onCreateTable(String tableName, SQLiteDatabase db) {
		StringBuilder builder = new StringBuilder();
		builder.append("CREATE TABLE IF NOT EXISTS " + tableName + "(");
		builder.append(Columns._ID + " INTEGER PRIMARY KEY,");
		builder.append(Columns.CONTENTID + " TEXT,");
		builder.append(Columns.CTYPE + " TEXT,");
		builder.append(Columns.TITLE + " TEXT,");
		builder.append(Columns.AUTHOR + " TEXT,");
		builder.append(Columns.SUMMARY + " TEXT,");
		builder.append(Columns.PUBTIME + " TEXT,");
		builder.append(Columns.DISPLAY + " TEXT,");
		builder.append(Columns.IMAGES + " TEXT,");
		builder.append(Columns.SOURCE + " TEXT,");
		builder.append(Columns.ORIGINALURL + " TEXT,");
		builder.append(Columns.URL + " TEXT,");
		builder.append(Columns.ACTION + " TEXT,");
		builder.append(Columns.COMMENTS + " TEXT,");
		builder.append(Columns.KEYWORDS + " TEXT,");
		builder.append(Columns.CATEGORIES + " TEXT,");
		builder.append(Columns.NEWSYSCORE + " TEXT,");
		builder.append(Columns.SOCIALSCORE + " TEXT,");
		builder.append(Columns.EROTICSCORE + " TEXT,");
		builder.append(Columns.CLICKCOUNT + " TEXT,");
		builder.append(Columns.LIKECOUNT + " TEXT,");
		builder.append(Columns.DISLIKECOUNT + " TEXT,");
		builder.append(Columns.SHARECOUNT + " TEXT,");
		builder.append(Columns.COMMENTCOUNT + " TEXT,");
		builder.append(Columns.CPACK + " TEXT,");
		builder.append(Columns.BODY + " TEXT,");
		builder.append(Columns.BODYIMAGES + " TEXT,");
		builder.append(Columns.HEADIMAGE + " TEXT,");
		
		builder.append(Columns.X_BOOKMARK + " INTEGER DEFAULT 0,");
		builder.append(Columns.X_OFFLINE + " INTEGER DEFAULT 0,");
		builder.append(Columns.STIME + " TEXT,");
		builder.append(Columns.X_CTIMES + " INTEGER DEFAULT 0,");
		builder.append(Columns.X_STIMES + " INTEGER DEFAULT 0,");
		builder.append(Columns.X_SEQ + " INTEGER DEFAULT 0,");

		builder.append(Columns.BODYSIZE + " INTEGER DEFAULT 0,");
		
		builder.append(Columns.ISREAD + " INTEGER DEFAULT 0,");

		builder.append(Columns.FLAG + " INTEGER DEFAULT 0,");

		builder.append(Columns.STICK + " INTEGER DEFAULT 0,");
		builder.append(Columns.STICKTTL + " INTEGER DEFAULT 0,");
		builder.append(Columns.DATA + " TEXT,");
		// The last column has no trailing comma because ");" follows it directly. A column
		// appended after this one needs a comma added here.
		builder.append(Columns.BODYVIDEOS + " TEXT");

		builder.append(");");

		String sql = builder.toString();
		// The full CREATE statement is logged only when DebugLog.enabled is set.
		if (DebugLog.enabled) {
			DebugLog.log(sql);
		}
		db.execSQL(sql);
	}
	
	
	// Drops every news table; they are recreated on demand.
	public static void onUpgradeTable(SQLiteDatabase db, int oldVersion,
			int newVersion) {
		// Only tables whose name starts with TABLE_NAME_PREFIX are dropped; other tables in the
		// database are left untouched. oldVersion and newVersion do not change what is dropped.
		List<String> tables = DbUtils.getTableNames(db);
		for (String tableName : tables) {
			if (tableName.startsWith(TABLE_NAME_PREFIX)) {
				db.execSQL("DROP TABLE IF EXISTS " + tableName);
			}
		}
	}

	
	/**
	 * Array fields are put as their stored JSON text, so they appear as string values rather than
	 * nested arrays. Fields that are still null are left out, because JSONObject.put with a null
	 * value removes the key.
	 */
	public JSONObject toJSONObject() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put(Columns.CONTENTID, contentid);
			jsonObject.put(Columns.CTYPE, ctype);
			jsonObject.put(Columns.TITLE, title);
			jsonObject.put(Columns.AUTHOR, author);
			jsonObject.put(Columns.SUMMARY, summary);
			jsonObject.put(Columns.PUBTIME, pubtime);
			jsonObject.put(Columns.DISPLAY, display);
			jsonObject.put(Columns.IMAGES, images);
			jsonObject.put(Columns.SOURCE, source);
			jsonObject.put(Columns.ORIGINALURL, originalurl);
			jsonObject.put(Columns.URL, url);
			jsonObject.put(Columns.ACTION, action);
			jsonObject.put(Columns.COMMENTS, comments);
			jsonObject.put(Columns.KEYWORDS, keywords);
			jsonObject.put(Columns.CATEGORIES, categories);
			jsonObject.put(Columns.NEWSYSCORE, newsyscore);
			jsonObject.put(Columns.SOCIALSCORE, socialscore);
			jsonObject.put(Columns.EROTICSCORE, eroticscore);
			jsonObject.put(Columns.CLICKCOUNT, clickcount);
			jsonObject.put(Columns.LIKECOUNT, likecount);
			jsonObject.put(Columns.DISLIKECOUNT, dislikecount);
			jsonObject.put(Columns.SHARECOUNT, sharecount);
			jsonObject.put(Columns.COMMENTCOUNT, commentcount);
			jsonObject.put(Columns.CPACK, cpack);
			jsonObject.put(Columns.BODY, body);
			jsonObject.put(Columns.BODYIMAGES, bodyimages);
			jsonObject.put(Columns.HEADIMAGE, headimage);
			jsonObject.put(Columns.X_BOOKMARK, x_bookmark);
			jsonObject.put(Columns.X_OFFLINE, x_offline);
			jsonObject.put(Columns.X_STIMES, x_stimes);
			jsonObject.put(Columns.X_CTIMES, x_ctimes);
			jsonObject.put(Columns.X_SEQ, x_seq);
			jsonObject.put(Columns.X_OFFLINE, x_offline);
			jsonObject.put(Columns.BODYSIZE, bodysize);
			jsonObject.put(Columns.ISREAD, isread);
			jsonObject.put(Columns.FLAG, flag);
			jsonObject.put(Columns.STICK, stick);
			jsonObject.put(Columns.STICKTTL, stickttl);
			jsonObject.put(Columns.DATA, data);
			jsonObject.put(Columns.BODYVIDEOS, bodyvideos);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	@Override
	public String toString() {
		return toJSONObject().toString();
	}

	public static final int PRINT_MODE_LESS = 0;

	/**
	 * PRINT_MODE_LESS gives a short line with x_seq right-aligned to width 3; for example, x_seq 7
	 * and contentid abc give "[  7]ONEWS : abc". Any other mode falls back to the full JSON text
	 * from toString().
	 */
	public String toString(int mode) {
		StringBuilder buffer = new StringBuilder();
		switch (mode) {
		case PRINT_MODE_LESS:
			return buffer.append(
					String.format("[%3d]ONEWS : %s", x_seq,
							contentid)).toString();
		default:
			return toString();
		}
	}

}
