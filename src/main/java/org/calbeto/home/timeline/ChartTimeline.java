/*
 * Fetches cloud data for a scenario bind and holds it ready for charting or CSV export.
 * requestData sends a QueryCloudDataRequest. For kind "chart", the callback rebuilds dataRows,
 * names, bindIds, colors and thresholds from the returned series, one row per series. For kind
 * "events", it stores the events list. Either way it then posts "gotCloudData" with this timeline,
 * so listeners should read the public fields after that notification.
 */
package org.calbeto.home.timeline;

import android.graphics.Color;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.calbeto.home.AppDelegate;
import org.calbeto.home.session.UserSession;
import org.calbeto.home.model.CloudData.DataType;
import org.calbeto.home.model.CloudDataEvent;
import org.calbeto.home.model.Locales.ErrorCode;
import org.calbeto.home.request.QueryCloudDataRequest;
import org.calbeto.home.utility.JsonUtil;

import com.gc.utility.FileUtil;
import com.gc.utility.NotificationCenter;

public class ChartTimeline {
	/**
	 * Raw series maps from the last chart response, each read for unit, name, bind_id, formatter,
	 * color, thresholds and data.
	 */
	private List seriesList = null;
	public List<CloudDataEvent> events = null;

	/**
	 * unit and format end up holding the values of the last series parsed.
	 */
	public String unit = null, format = null;
	public List times = null;

	/**
	 * These are parallel lists: index j in dataRows, bindIds, names and colors describes the same
	 * series.
	 */
	public ArrayList<ArrayList<Float>> dataRows = new ArrayList<ArrayList<Float>>();
	public ArrayList<String> bindIds = new ArrayList<String>();
	public ArrayList<String> names = new ArrayList<String>();
	public ArrayList<Integer> colors = new ArrayList<Integer>();
	public ArrayList<ChartThreshold> thresholds = new ArrayList<ChartThreshold>();

	public String scenarioId;
	public String bindId;
	public List<String> cloudIds;
	public String kind;
	public DataType dataType;

	public ChartTimeline(String scenarioId, String bindId,
			List<String> cloudIds, String kind, DataType type) {
		super();

		this.scenarioId = scenarioId;
		this.bindId = bindId;
		this.cloudIds = cloudIds;
		this.kind = kind;
		this.dataType = type;
	}

	public void requestData(String query) {
		String cloudIdsJson = null;
		if (cloudIds != null) {
			try {
				// Serialises the ids as a JSON array; if cloudIds is null or serialisation fails,
				// the query is sent with null.
				cloudIdsJson = JsonUtil.toJson(cloudIds).toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		new QueryCloudDataRequest().queryData(
				UserSession.getInstance().userId,
				UserSession.getInstance().token, scenarioId, bindId,
				cloudIdsJson, dataType, kind, query,
				new QueryCloudDataRequest.QueryCallback() {
					@Override
					public void onResult(QueryCloudDataRequest request,
							ErrorCode errorCode, List times, List series,
							List events) {
						((AppDelegate) AppDelegate.getInstance())
								.showError(errorCode);

						if (errorCode == ErrorCode.kNoError) {
							if ("chart".equals(kind)) {
								ChartTimeline.this.times = times;
								ChartTimeline.this.seriesList = series;

								// Every per-series list is replaced rather than appended to, so
								// each chart response fully replaces the previous one.
								dataRows = new ArrayList<ArrayList<Float>>();
								bindIds = new ArrayList<String>();
								names = new ArrayList<String>();
								colors = new ArrayList<Integer>();
								thresholds = new ArrayList<ChartTimeline.ChartThreshold>();

								if (seriesList != null && times != null) {
									for (int j = 0; j < seriesList.size(); j++) {
										ArrayList<Float> row = new ArrayList<Float>();

										Map m = (Map) seriesList.get(j);
										unit = (String) m.get("unit");
										names.add((String) m.get("name"));
										bindIds.add((String) m.get("bind_id"));

										try {
											format = String.format("%%.%df",
													m.get("formatter"));
										} catch (Throwable t) {
										}

										// semi-transparent white unless the series gives a color
										int color = 0x80ffffff;
										// A missing or unparsable color string makes parseColor
										// throw, which leaves the default color in place.
										try {
											color = Color
													.parseColor((String) m
															.get("color"));
										} catch (Throwable t) {
										}
										colors.add(color);

										// Thresholds come only from the first series that yields
										// any. The local list declared below shadows the field, so
										// the size check and the add both use the field.
										if (thresholds.size() == 0) {
											ArrayList<Map> thresholds = (ArrayList<Map>) m
													.get("thresholds");
											for (Map threshold : thresholds) {
												ChartThreshold t = new ChartThreshold();

												t.name = (String) threshold
														.get("name");

												Object valueObject = threshold.get("value");
												// JSON numbers arrive as Double or Integer; any
												// other type leaves value at the float default 0.
												if (valueObject instanceof Double) {
													Double v = (Double) threshold
															.get("value");
													t.value = (float) (v != null ? v
															.doubleValue()
															: Float.NaN);
												} else if (valueObject instanceof Integer) {
													Integer v = (Integer) threshold
															.get("value");
													t.value = v != null ? v
															.intValue()
															: Float.NaN;
												}

												// Integer.decode accepts "#", "0x" or decimal forms;
												// for example, "#ff0000" gives 0x00ff0000, with a
												// zero top byte.
												t.color = Integer
														.decode((String) threshold
																.get("color"));

												ChartTimeline.this.thresholds
														.add(t);
											}
										}

										ArrayList data = (ArrayList) m.get("data");
										for (Object vObject : data) {
											// A point that is neither Double nor Integer becomes 0
											// rather than being skipped, so each row keeps one
											// entry per data element.
											float v = 0;
											if (vObject instanceof Double) {
												Double boxedDouble = (Double) vObject;
												v = (float) (boxedDouble != null ? boxedDouble
														.doubleValue() : Double.NaN);
											} else if (vObject instanceof Integer) {
												Integer boxedInteger = (Integer) vObject;
												v = boxedInteger != null ? boxedInteger.intValue()
														: Float.NaN;
											}
											row.add(Float.valueOf(v));
										}

										dataRows.add(row);
									}
								}
							} else if ("events".equals(kind))
								ChartTimeline.this.events = events;
						}

						HashMap<String, Object> map = new HashMap<String, Object>();
						map.put("timeline", ChartTimeline.this);
						NotificationCenter.getInstance().postNotification(
								"gotCloudData", map);
					}
				});
	}

	/**
	 * Writes a header "name,t1,t2,..." and then one line "name,v1,v2,..." per series, each ended
	 * with CRLF. times must be set by a chart response first, and names needs one entry per row.
	 * Returns false when the write throws.
	 */
	public boolean exportCsv(String path) {
		StringBuffer sb = new StringBuffer();

		sb.append("name,");
		sb.append(TextUtils.join(",", this.times));
		sb.append("\r\n");

		int idx = 0;
		for (ArrayList<Float> row : dataRows) {
			sb.append(names.get(idx) + ",");
			sb.append(TextUtils.join(",", row));
			sb.append("\r\n");

			idx += 1;
		}

		try {
			FileUtil.writeFile(path, sb.toString());
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * A threshold parsed from a series: its label, its numeric value and its decoded color.
	 */
	public class ChartThreshold {
		public String name;
		public float value;
		public int color;
	}
}
