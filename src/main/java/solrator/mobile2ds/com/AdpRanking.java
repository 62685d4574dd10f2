/*
 * Draws ranking tables for several ladder types, one ObjTeam per row. Each row is one of four
 * kinds, checked in order: a header (laid out only for ladder types 6 and 7), an ad banner, a data
 * row with a non-empty name, or a column-heading row with an empty name. getView reads the fields
 * set through setType, setTeams, setWinterEvent and setEmptyInfo on every row, so those setters
 * must run before the list draws. An exception while building a row is swallowed, and the
 * empty-text step at the end still runs.
 */
package solrator.mobile2ds.com;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class AdpRanking extends PagingBaseAdapter<ObjTeam> {
	
	private Activity activity;
	private LayoutInflater inflater;
	/**
	 * Team IDs whose rows get a light gray background; only rows with a teamID above 0 are
	 * compared, so the default 0 here highlights nothing.
	 */
	private int team1;
	private int team2;
	/**
	 * Chooses the layouts and fields in the data and heading switches of getView; 0 and unlisted
	 * values fall to the default branches.
	 */
	private int ladderType = 0;
	/**
	 * Shown in the emptyText view when the list holds a single row; null or empty turns this off.
	 */
	private String emptyInfo;
	/**
	 * Supplies the canceled state and the results link for winter headers; when it is null,
	 * headers show only the title.
	 */
	private ObjWinterEvent winterEvent = null;
	
	public AdpRanking(Activity activity) {
		this.activity = activity;
		inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
		
	public int getCount() {
		if (items != null)
			return items.size();
		return 0;
	}

	public void setWinterEvent(ObjWinterEvent winterEvent) {
		this.winterEvent = winterEvent;
	}
	
	public void setTeams(int teamA, int teamB) {
		team1 = teamA;
		team2 = teamB;
	}
	
	public void setEmptyInfo(String text) {
		emptyInfo = text;
	}
	
	public void setType(int ladderType) {
		this.ladderType = ladderType;
	}
	
	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		try {
			final ObjTeam currTeam = items.get(position);
			TextView name;
			TextView pos;
			TextView points;
			TextView posChange;
			if (currTeam.isHeader) {
				switch (ladderType) {
					case 6:
					case 7: {
						vi = inflater.inflate(R.layout.table_item_winter_head, parent, false);
						TextView tTitle = ((TextView) vi.findViewById(R.id.txtTitle));
						tTitle.setText(currTeam.name);
						// The canceled label stays hidden unless the event is canceled. For type 6
						// without a final and with a non-empty tmp1, the title becomes the name
						// plus a bold tmp1; for example name "A" and tmp1 "B" render as A - B,
						// with B in bold.
						TextView tCanceled = ((TextView) vi.findViewById(R.id.txtCanceled));
						tCanceled.setVisibility(View.GONE);
						if (winterEvent != null) {
							if (winterEvent.isCanceled) {
								tCanceled.setVisibility(View.VISIBLE);
							}
							else if (ladderType == 6 && !winterEvent.hasFinal && currTeam.tmp1.length() > 0) {
								tTitle.setText(Html.fromHtml(currTeam.name + " - <b>" + currTeam.tmp1 + "</b>"), TextView.BufferType.SPANNABLE);
							}
							// A link built from fisCode and fisID is preferred when both are set.
							// Otherwise the stored resultUrl is used only if it is longer than 10
							// characters, and with neither, the link view is not made visible.
							String resultUrl = "";
							if (winterEvent.fisID > 0 && winterEvent.fisCode.length() > 0)
								resultUrl = "https://www.fis-ski.com/DB/general/results.html?sectorcode=" + winterEvent.fisCode + "&raceid=" + winterEvent.fisID;
							else {
								if (winterEvent.resultUrl.length() > 10)
									resultUrl = winterEvent.resultUrl;
							}
							if (resultUrl.length() > 0) {
								TextView tUrl = ((TextView) vi.findViewById(R.id.txtUrl));
								tUrl.setVisibility(View.VISIBLE);
								final String gResultUrl = resultUrl;
								tUrl.setOnClickListener(new View.OnClickListener() {
					                public void onClick(View v)
					                {
					                	final String launchUrl = gResultUrl;
										// The tap first tries an ACTION_VIEW intent and falls back
										// to Utils.viewInBrowser when no activity handles it.
										String cmd = "android.intent.action.VIEW";
										Intent intent = new Intent(cmd);
										if (launchUrl.length() > 0) {
											intent.setData(Uri.parse(launchUrl));
											try {
												activity.startActivity(intent);
											} catch(ActivityNotFoundException ex) {
												Utils.viewInBrowser(activity, launchUrl);
											}
										}
					                }
					            }); 
							}
						}
						break;
					}
				}
			}
			else if (currTeam.isBanner) {
				// Banner rows are inflated anew and send a fresh ad request each time they are
				// drawn.
				vi = inflater.inflate(R.layout.table_item_banner, parent, false);
				AdView mAdView = (AdView) vi.findViewById(R.id.adView);
			    AdRequest adRequest = new AdRequest.Builder().build();
			    mAdView.loadAd(adRequest);
			}
			else if (!"".equals(currTeam.name)) {
				// posChange exists only in the default layout, so it stays null for types 1, 3, 4,
				// 5, 6 and 7. Of types 2 and 3, which reach the change-arrow branch, only type 2
				// actually shows arrows.
				posChange = null;
				switch (ladderType) {
					case 6:
					case 7: {
						// skier / skijumper
						vi = inflater.inflate(R.layout.table_item_winter, parent, false);
						break;
					}
					case 5: {
						vi = inflater.inflate(R.layout.table_item_cycling, parent, false);
						break;
					}
					case 4: {
						// golf
						vi = inflater.inflate(R.layout.table_item_10, parent, false);
						break;
					}
					case 1: 
					case 3: {
						// cycling layout
						vi = inflater.inflate(R.layout.table_item_cycling, parent, false);
						break;
					}
					case 0:
					default: {
						// tennis
						vi = inflater.inflate(R.layout.table_item_tennis, parent, false);
						posChange = (TextView) vi.findViewById(R.id.posChange);
						break;
					}
				}
				// Type 4 fills its own columns from the tmp fields, with tmp1 as the total; every
				// other type goes through the shared path below.
				switch (ladderType) {
					case 4: {
						if (currTeam.position > 0)
							((TextView) vi.findViewById(R.id.pos)).setText(currTeam.position + ".");
						((TextView) vi.findViewById(R.id.name)).setText(currTeam.name);
						((TextView) vi.findViewById(R.id.par)).setText(currTeam.tmp2);
						((TextView) vi.findViewById(R.id.thru)).setText(currTeam.tmp3);
						((TextView) vi.findViewById(R.id.day1)).setText(currTeam.tmp5);
						((TextView) vi.findViewById(R.id.day2)).setText(currTeam.tmp6);
						((TextView) vi.findViewById(R.id.day3)).setText(currTeam.tmp7);
						((TextView) vi.findViewById(R.id.day4)).setText(currTeam.tmp8);
						((TextView) vi.findViewById(R.id.points)).setText(currTeam.tmp1);
						break;
					}
					default: {
						// highlight selected teams and show position
						TableRow ll = (TableRow) vi.findViewById(R.id.rankRow);
						// The background is reset to transparent first, so a row turns gray only
						// when its positive teamID equals team1 or team2.
						ll.setBackgroundColor(activity.getResources().getColor(R.color.transparent));
						if (currTeam.teamID > 0)
							if (currTeam.teamID == team1 || currTeam.teamID == team2) {
			            		ll.setBackgroundColor(activity.getResources().getColor(R.color.white_light_gray));
			            	}
						pos = ((TextView) vi.findViewById(R.id.pos));
						// Position text is set only for positive positions, for example 3 gives
						// "3."; a value of 0 or less leaves the layout's default text.
						if (currTeam.position > 0)
			        		  pos.setText(currTeam.position + ".");
						// name
						String teamName = currTeam.name;
						// nTmp1 from 1 to 998 is shown in brackets. Type 6 puts it in front of the
						// name, so 12 gives "[12] Name", and type 7 replaces the position text
						// with "[12]".
						if (ladderType == 6) {
							if (currTeam.nTmp1 > 0 && currTeam.nTmp1 < 999) {
								teamName = "[" + currTeam.nTmp1 + "] " + currTeam.name;
							}
						}
						else if (ladderType == 7) {
							if (currTeam.nTmp1 > 0 && currTeam.nTmp1 < 999) {
								pos.setText("[" + currTeam.nTmp1 + "]");
							}
						}
						else if (ladderType == 2 || ladderType == 3) {
							if (posChange != null) {
								posChange.setTextColor(activity.getResources().getColor(R.color.black));
								String posChngStr = "  -";
								// A positive change shows an up triangle in green, so 2 gives "▲
								// 2". A negative change shows its absolute value after a down
								// triangle in red, so -3 gives "▼ 3". Zero shows a plain dash in
								// black.
								if (currTeam.change != 0) {
									if (currTeam.change > 0) {
										posChngStr = "\u25B2 " + String.valueOf(currTeam.change);
										posChange.setTextColor(activity.getResources().getColor(R.color.greenMid));
									}
									else {
										posChngStr = "\u25BC " + String.valueOf(Math.abs(currTeam.change));
										posChange.setTextColor(activity.getResources().getColor(R.color.red));
									}
								}
								posChange.setText(posChngStr);
							}
						}
						else {
							// Types other than 2, 3, 6 and 7 hide the change column wherever the
							// layout has one.
							if (posChange != null)
								posChange.setVisibility(View.GONE);
						}
						// select controls
						switch (ladderType) {
							case 6: 
							case 7:
							case 5:
							case 3:
							// These types render teamName as HTML and right-align tmp1 as the
							// points text. If a logo name is set, the countryImg drawable is
							// looked up by that name, and a result of 0 or less leaves the image
							// untouched.
							case 1: {
								name = (TextView) vi.findViewById(R.id.name);
								points = (TextView) vi.findViewById(R.id.points);
								name.setText(Html.fromHtml(teamName));
								if (currTeam.logo.length() > 0) {
									ImageView img = (ImageView) vi.findViewById(R.id.countryImg);
							        int resID = Utils.getProjectResourceID(activity, currTeam.logo, "drawable");
							        if (resID > 0)
							        	img.setImageResource(resID);
								}
								points.setText(currTeam.tmp1);
								points.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
								break;
							}
							default: {
								points = (TextView) vi.findViewById(R.id.points);
								name = (TextView) vi.findViewById(R.id.name);
								name.setText(Html.fromHtml(currTeam.name));
								// draw logo if exists
								if (ladderType == 0) {
									if (currTeam.logo.length() > 0) {
										int resID = Utils.getProjectResourceID(activity, currTeam.logo, "drawable");
										if (resID > 0) {
											try {
												Drawable image = ContextCompat.getDrawable(activity, resID);
												image.setBounds( 0, 0, 46, 46 );
												name.setCompoundDrawables( image, null, null, null );
											} catch (Exception e) {
												
											}
										}
									}
								}
								points.setText(currTeam.points.toString());
								break;
							}
						}
						break;
					}
				}
			}
			else {
				// Rows with an empty name are column headings. Type 4 builds its bold headings in
				// code on the data layout, while other types inflate a dedicated heading layout,
				// and type 1 also shows tmp1 as its title.
				switch (ladderType) {
					case 4: {
						vi = inflater.inflate(R.layout.table_item_10, parent, false);
						name = (TextView) vi.findViewById(R.id.pos);
						name.setText("#");
						name.setTextColor(activity.getResources().getColor(R.color.sporter));
						name.setTypeface(null, Typeface.BOLD);
						name = (TextView) vi.findViewById(R.id.name);
						name.setText(activity.getString(R.string.ladder_player));
						name.setTextColor(activity.getResources().getColor(R.color.sporter));
						name.setTypeface(null, Typeface.BOLD);
						name = (TextView) vi.findViewById(R.id.par);
						name.setText(activity.getString(R.string.golf_par));
						name.setTextColor(activity.getResources().getColor(R.color.sporter));
						name.setTypeface(null, Typeface.BOLD);
						name = (TextView) vi.findViewById(R.id.thru);
						name.setText(activity.getString(R.string.golf_thru));
						name.setTextColor(activity.getResources().getColor(R.color.sporter));
						name.setTypeface(null, Typeface.BOLD);
						name = (TextView) vi.findViewById(R.id.day1);
						name.setText(activity.getString(R.string.golf_day1));
						name.setTextColor(activity.getResources().getColor(R.color.sporter));
						name.setTypeface(null, Typeface.BOLD);
						name = (TextView) vi.findViewById(R.id.day2);
						name.setText(activity.getString(R.string.golf_day2));
						name.setTextColor(activity.getResources().getColor(R.color.sporter));
						name.setTypeface(null, Typeface.BOLD);
						name = (TextView) vi.findViewById(R.id.day3);
						name.setText(activity.getString(R.string.golf_day3));
						name.setTextColor(activity.getResources().getColor(R.color.sporter));
						name.setTypeface(null, Typeface.BOLD);
						name = (TextView) vi.findViewById(R.id.day4);
						name.setText(activity.getString(R.string.golf_day4));
						name.setTextColor(activity.getResources().getColor(R.color.sporter));
						name.setTypeface(null, Typeface.BOLD);
						name = (TextView) vi.findViewById(R.id.points);
						name.setText(activity.getString(R.string.golf_total));
						name.setTextColor(activity.getResources().getColor(R.color.sporter));
						name.setTypeface(null, Typeface.BOLD);
						break;
					}
					case 3: {
						vi = inflater.inflate(R.layout.table_item_golf_head, parent, false);
						break;
					}
					case 5: {
						vi = inflater.inflate(R.layout.table_item_darts_head, parent, false);
						break;
					}
					case 1: {
						vi = inflater.inflate(R.layout.table_item_cycling_head, parent, false);
						((TextView) vi.findViewById(R.id.headerTitle)).setText(currTeam.tmp1);
						break;
					}

					default: {
						vi = inflater.inflate(R.layout.table_item_tennis_head, parent, false);
						break;
					}
				}
			}
		} catch (Exception e) {
    	}
        // prepare elements for empty
		if (position == 0 && items.size() == 1 && this.emptyInfo != null && !"".equals(this.emptyInfo)) {
			TextView tempView = (TextView) vi.findViewById(R.id.emptyText);
			if (tempView != null) {
				tempView.setVisibility(View.VISIBLE);
				tempView.setText(emptyInfo);
			}
		}
	    return vi;
	}
}
