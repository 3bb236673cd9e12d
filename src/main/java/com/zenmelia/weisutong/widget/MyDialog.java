/*
 * Static helpers build and show the app's modal dialogs and hand the user's choice back to the
 * caller as a Message on the Handler it passes in. The message's what code, and sometimes its obj
 * or a data Bundle, tells the caller which action was taken. Two static slots hold the open
 * dialog: alertDialog for the AlertDialog-based ones and mDialog for the plain Dialogs. Every show
 * method except the wheel picker does nothing while its slot is filled, and each dialog clears its
 * slot in a dismiss listener as well as in its own button handlers, so any way of closing frees
 * the slot for the next call. Input dialogs check their fields and show a Toast instead of sending
 * when a check fails, leaving the dialog open.
 */
package com.zenmelia.weisutong.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.zenmelia.weisutong.BaseActivity;
import com.zenmelia.weisutong.R;
import com.zenmelia.weisutong.adapter.OnCustomListener;
import com.zenmelia.weisutong.adapter.SendCarAdapter;
import com.zenmelia.weisutong.adapter.TextChangedListener;
import com.zenmelia.weisutong.obj.MyCarInfo;
import com.zenmelia.weisutong.obj.OrderCarsVo;
import com.zenmelia.weisutong.obj.OrdersVo;
import com.zenmelia.weisutong.util.VerifyUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class MyDialog extends Activity {

	/**
	 * Slot for the AlertDialog-based dialogs; it is non-null while one is showing, and every
	 * AlertDialog method here checks it before building another.
	 */
	private static AlertDialog alertDialog;
	/**
	 * Slot for the plain Dialog-based dialogs, guarded the same way but apart from alertDialog, so
	 * one dialog of each kind can be open at once.
	 */
	private static Dialog mDialog;

	public static Boolean isDouble = false;
	public static double allweight = 0L;
	public static double myweight;
	public static double sendtotalweight;
	/**
	 * Per-car weight entries for showCarTeamDialog, keyed by the car's tid as text; that method
	 * replaces it with a new map on each call, and the adapter's text listener fills it.
	 */
	private static HashMap<String, String> map;

	/**
	 * Shows a bottom wheel picker over list; confirming closes it and sends handlerIndex as what
	 * with the picked string as obj. Calling it while an alertDialog is open closes that dialog
	 * instead of opening a new one, so a second call acts as a toggle.
	 */
	public static void showDialog(final Activity context,
			final ArrayList<String> list, String dialogTitle,
			final Handler mHandler, final int handlerIndex) {
		if (alertDialog == null) {
			try {
				alertDialog = new AlertDialog.Builder(context).create();
				// show() comes before setContentView below because an AlertDialog installs its own
				// layout when first shown, which would replace any content set earlier.
				alertDialog.show();
				// With outside taps turned off, only the dialog's own views or the back key close
				// it.
				alertDialog.setCanceledOnTouchOutside(false);
				alertDialog
						.setOnDismissListener(new DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface dialog) {
								// Clears the slot on any dismissal, including the back key, so the
								// next call can open a dialog.
								alertDialog = null;
							}
						});
				final Window window = alertDialog.getWindow();
				window.setGravity(Gravity.BOTTOM);
				window.setLayout(LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT);
				window.setContentView(R.layout.dialog_wheel);
				final View view = window.getDecorView();
				final WheelView wv_view = (WheelView) view
						.findViewById(R.id.wv_view);
				wv_view.setOffset(2);
				wv_view.setSeletion(2);

				TextView tv_dialogtitle = (TextView) view
						.findViewById(R.id.tv_dialogtitle);
				tv_dialogtitle.setText(dialogTitle);
				TextView tv_cancle = (TextView) view
						.findViewById(R.id.tv_cancle);
				TextView tv_surehint = (TextView) view
						.findViewById(R.id.tv_surehint);
				wv_view.setItems(list);
				tv_cancle.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						alertDialog.dismiss();
						alertDialog = null;
					}
				});
				tv_surehint.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						alertDialog.dismiss();
						alertDialog = null;
						Message msg = new Message();
						msg.what = handlerIndex;
						// The wheel is read at click time, so obj is whatever entry it shows when
						// confirm is tapped.
						msg.obj = wv_view.getCurrentString();
						mHandler.sendMessage(msg);
					}
				});
			} catch (Exception e) {
				// A failure while building the view leaves no half-made dialog in the slot, so a
				// later call can try again; the exception is only printed.
				alertDialog = null;
				e.printStackTrace();
			}
		} else {
			alertDialog.dismiss();
			alertDialog = null;
		}
	}

	/**
	 * 修改价格
	 * 
	 * @param context
	 * @param mHandler
	 */
	public static void showUpdatePriceDialog(final Activity context,
			final Handler mHandler) {
		// Builds a titled AlertDialog around the dialog_addplan layout through the builder, unlike
		// the other AlertDialog methods here, which replace the window content after show().
		if (alertDialog == null) {
			LayoutInflater factory = LayoutInflater.from(context);
			final View textEntryView = factory.inflate(
					R.layout.dialog_addplan, null);

			final EditText et_hint = (EditText) textEntryView
					.findViewById(R.id.et_hint);

			et_hint.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					// Empty text is skipped, so clearing the field never reaches
					// VerifyUtil.checkDecimal; any other change is passed to it along with the
					// field and 2.
					if (s.toString().length() > 0) {
						VerifyUtil.checkDecimal(s.toString(), et_hint, 2);
					}
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {

				}
			});
			alertDialog = new AlertDialog.Builder(context)
					.setTitle("修改价格")
					.setView(textEntryView)
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int whichButton) {
									// Sends what 1 with the text exactly as typed; nothing in this
									// handler rejects an empty value.
									Message msg = new Message();
									msg.what = 1;
									msg.obj = et_hint.getText().toString();
									mHandler.sendMessage(msg);
									alertDialog.dismiss();
									alertDialog = null;
								}
							})
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int whichButton) {
									alertDialog.dismiss();
									alertDialog = null;
								}
							}).create();
			alertDialog.show();
			// The dismiss listener is attached right after show(), so it covers back-key dismissal
			// as well as the two buttons.
			alertDialog
					.setOnDismissListener(new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
							alertDialog = null;
						}
					});
		}
	}

	public static void showDialog(final Activity context,
			final Handler mHandler) {
		// Shows a bottom sheet with one text field and no buttons; the only way to send is the
		// keyboard's done action or Enter, which sends what 1 with the text as obj.
		if (mDialog == null) {
			mDialog = new Dialog(context);
			mDialog.show();
			mDialog.setTitle(null);
			mDialog.setCanceledOnTouchOutside(false);
			mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					mDialog = null;
				}
			});
			Window window = mDialog.getWindow();
			// Bottom gravity with full width and wrapped height lays the dialog out as a sheet
			// along the screen's lower edge.
			window.setGravity(Gravity.BOTTOM);
			// A transparent window background lets the layout's own shape show instead of the
			// default dialog frame.
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			window.setLayout(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			window.setContentView(R.layout.dialog_other);
			View view = window.getDecorView();
			final EditText et_hint = (EditText) view
					.findViewById(R.id.et_hint);
			et_hint.setOnEditorActionListener(new OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView v, int actionId,
						KeyEvent event) {
					// IME_ACTION_DONE comes from the soft keyboard's action key and IME_NULL from
					// an Enter key press, so either keyboard can submit.
					if (actionId == EditorInfo.IME_ACTION_DONE
							|| actionId == EditorInfo.IME_NULL) {
						InputMethodManager inputMethodManager = (InputMethodManager) context
								.getSystemService(Context.INPUT_METHOD_SERVICE);
						// The keyboard is hidden before the dialog closes, so it does not stay up
						// over the activity.
						if (inputMethodManager.isActive()) {
							inputMethodManager.hideSoftInputFromWindow(
									v.getApplicationWindowToken(), 0);
						}
						Message msg = new Message();
						msg.what = 1;
						msg.obj = et_hint.getText().toString();
						mHandler.sendMessage(msg);
						mDialog.dismiss();
						mDialog = null;
					}
					// Returning false leaves the action unconsumed, so the field's default
					// handling still runs.
					return false;
				}
			});
		}
	}

	public static void showLogOutDialog(final Activity context,
			final Handler mHandler) {
		// Centered confirm dialog from dialog_logout: confirm sends an empty message with what 1,
		// and cancel only closes.
		if (alertDialog == null) {
			alertDialog = new AlertDialog.Builder(context).create();
			alertDialog.show();
			alertDialog.setTitle(null);
			alertDialog.setCanceledOnTouchOutside(false);
			alertDialog
					.setOnDismissListener(new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
							alertDialog = null;
						}
					});
			Window window = alertDialog.getWindow();
			window.setGravity(Gravity.CENTER);
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			window.setLayout(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			window.setContentView(R.layout.dialog_logout);
			View view = window.getDecorView();
			TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
			TextView tv_sure = (TextView) view.findViewById(R.id.tv_sure);
			tv_cancle.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					alertDialog.dismiss();
					alertDialog = null;
				}
			});
			tv_sure.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mHandler.sendEmptyMessage(1);
					alertDialog.dismiss();
					alertDialog = null;
				}
			});
		}
	}

	public static void showGoDialog(final Activity context,
			final Handler mHandler, String text, final int what) {
		// Centered yes/no dialog that shows text; confirm sends an empty message with the caller's
		// what, and cancel only closes.
		if (alertDialog == null) {
			alertDialog = new AlertDialog.Builder(context).create();
			alertDialog.show();
			alertDialog.setTitle(null);
			alertDialog.setCanceledOnTouchOutside(false);
			alertDialog
					.setOnDismissListener(new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
							alertDialog = null;
						}
					});
			Window window = alertDialog.getWindow();
			window.setGravity(Gravity.CENTER);
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			window.setLayout(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			window.setContentView(R.layout.dialog_go);
			View view = window.getDecorView();
			TextView tv_text = (TextView) view.findViewById(R.id.tv_text);
			TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
			TextView tv_sure = (TextView) view.findViewById(R.id.tv_sure);
			tv_text.setText(text);
			tv_cancle.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					alertDialog.dismiss();
					alertDialog = null;
				}
			});
			tv_sure.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mHandler.sendEmptyMessage(what);
					alertDialog.dismiss();
					alertDialog = null;
				}
			});
		}
	}

	public static void showVersionCodeDialog(final Activity context,
			final Handler mHandler, String text, String textSure, final int what) {
		// Same dialog_go layout and flow as showGoDialog, except that textSure replaces the
		// confirm view's label.
		if (alertDialog == null) {
			alertDialog = new AlertDialog.Builder(context).create();
			alertDialog.show();
			alertDialog.setTitle(null);
			alertDialog.setCanceledOnTouchOutside(false);
			alertDialog
					.setOnDismissListener(new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
							alertDialog = null;
						}
					});
			Window window = alertDialog.getWindow();
			window.setGravity(Gravity.CENTER);
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			window.setLayout(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			window.setContentView(R.layout.dialog_go);
			View view = window.getDecorView();
			TextView tv_text = (TextView) view.findViewById(R.id.tv_text);
			TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
			TextView tv_sure = (TextView) view.findViewById(R.id.tv_sure);
			tv_text.setText(text);
			tv_sure.setText(textSure);
			tv_cancle.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					alertDialog.dismiss();
					alertDialog = null;
				}
			});
			tv_sure.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mHandler.sendEmptyMessage(what);
					alertDialog.dismiss();
					alertDialog = null;
				}
			});
		}
	}

	public static void showTellDialog(final Activity context,
			final Handler mHandler, String phone, final int what) {
		// Shows phone in the dialog_tell layout; confirm sends an empty message with what and
		// leaves any dialing to the handler, while cancel only closes.
		if (alertDialog == null) {
			alertDialog = new AlertDialog.Builder(context).create();
			alertDialog.show();
			alertDialog.setTitle(null);
			alertDialog.setCanceledOnTouchOutside(false);
			alertDialog
					.setOnDismissListener(new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
							alertDialog = null;
						}
					});
			Window window = alertDialog.getWindow();
			window.setGravity(Gravity.CENTER);
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			window.setLayout(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			window.setContentView(R.layout.dialog_tell);
			View view = window.getDecorView();
			TextView tv_phone = (TextView) view.findViewById(R.id.tv_phone);
			TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
			TextView tv_sure = (TextView) view.findViewById(R.id.tv_sure);
			tv_phone.setText(phone);
			tv_cancle.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					alertDialog.dismiss();
					alertDialog = null;
				}
			});
			tv_sure.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mHandler.sendEmptyMessage(what);
					alertDialog.dismiss();
					alertDialog = null;
				}
			});
		}
	}

	public static void showAuthorizedDialog(final Activity context,
			final Handler mHandler, String phone, final int what) {
		// Reuses the dialog_tell layout with both button labels replaced; the view with id
		// tv_cancle still only closes and tv_sure still sends what, so the new labels decide which
		// choice reaches the handler.
		if (alertDialog == null) {
			alertDialog = new AlertDialog.Builder(context).create();
			alertDialog.show();
			alertDialog.setTitle(null);
			alertDialog.setCanceledOnTouchOutside(false);
			alertDialog
					.setOnDismissListener(new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
							alertDialog = null;
						}
					});
			Window window = alertDialog.getWindow();
			window.setGravity(Gravity.CENTER);
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			window.setLayout(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			window.setContentView(R.layout.dialog_tell);
			View view = window.getDecorView();

			TextView tv_phone = (TextView) view.findViewById(R.id.tv_phone);
			TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
			TextView tv_sure = (TextView) view.findViewById(R.id.tv_sure);
			tv_cancle.setText("马上认证");
			tv_sure.setText("跳过");
			tv_phone.setText(phone);
			tv_cancle.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					alertDialog.dismiss();
					alertDialog = null;
				}
			});
			tv_sure.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mHandler.sendEmptyMessage(what);
					alertDialog.dismiss();
					alertDialog = null;
				}
			});
		}
	}

	public static void showPayTypeDialog(final Activity context,
			final Handler mHandler) {
		// Bottom sheet with four payment options; each sends what 5 with its own label text as
		// obj, so the handler tells the options apart by text, not by code.
		if (mDialog == null) {
			mDialog = new Dialog(context);
			mDialog.show();
			mDialog.setTitle(null);
			mDialog.setCanceledOnTouchOutside(false);
			mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					mDialog = null;
				}
			});
			Window window = mDialog.getWindow();
			window.setGravity(Gravity.BOTTOM);
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			window.setLayout(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			window.setContentView(R.layout.dialog_paytype);
			View view = window.getDecorView();
			TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
			final TextView tv_pay1 = (TextView) view.findViewById(R.id.tv_pay1);
			final TextView tv_pay2 = (TextView) view.findViewById(R.id.tv_pay2);
			final TextView tv_pay3 = (TextView) view.findViewById(R.id.tv_pay3);
			final TextView tv_pay4 = (TextView) view.findViewById(R.id.tv_pay4);
			tv_cancle.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mDialog.dismiss();
					mDialog = null;
				}
			});
			tv_pay1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Message msg = new Message();
					msg.what = 5;
					// The label is read at click time, so whatever text the layout shows is what
					// the handler receives.
					msg.obj = tv_pay1.getText().toString();
					mHandler.sendMessage(msg);
					mDialog.dismiss();
					mDialog = null;
				}
			});
			tv_pay2.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Message msg = new Message();
					msg.what = 5;
					msg.obj = tv_pay2.getText().toString();
					mHandler.sendMessage(msg);
					mDialog.dismiss();
					mDialog = null;
				}
			});
			tv_pay3.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Message msg = new Message();
					msg.what = 5;
					msg.obj = tv_pay3.getText().toString();
					mHandler.sendMessage(msg);
					mDialog.dismiss();
					mDialog = null;
				}
			});
			tv_pay4.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Message msg = new Message();
					msg.what = 5;
					msg.obj = tv_pay4.getText().toString();
					mHandler.sendMessage(msg);
					mDialog.dismiss();
					mDialog = null;
				}
			});
		}
	}

	/**
	 * Tracks the settlement mode chosen in the JieSuan dialog: 1 is pay on delivery, 2 is prepay
	 * percentage, 3 is settle per tonnage. It is static, and each new dialog resets it to 1 to
	 * match the day option it shows selected.
	 */
	private static int tag = 1;

	public static void showJieSuanTypeDialog(final Activity context,
			final Handler mHandler, final Context cxt) {
		// Bottom sheet for choosing a settlement mode; context hosts the dialog and cxt is used
		// for the toasts. On confirm, mode 1 sends at once, while modes 2 and 3 need their numeric
		// field to pass checks first. Every successful confirm sends what 6 with a readable
		// description of the choice as obj and resets tag.
		if (mDialog == null) {
			mDialog = new Dialog(context);
			mDialog.show();
			mDialog.setTitle(null);
			mDialog.setCanceledOnTouchOutside(false);
			mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					mDialog = null;
				}
			});
			Window window = mDialog.getWindow();
			window.setGravity(Gravity.BOTTOM);
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			window.setLayout(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			window.setContentView(R.layout.dialog_jiesuantype);
			View jsView = window.getDecorView();
			TextView tv_cancle = (TextView) jsView.findViewById(R.id.tv_cancle);
			TextView tv_ok = (TextView) jsView.findViewById(R.id.tv_ok);

			final LinearLayout ll_day = (LinearLayout) jsView
					.findViewById(R.id.ll_day);
			final LinearLayout ll_yufu = (LinearLayout) jsView
					.findViewById(R.id.ll_yufu);
			final LinearLayout ll_sendkg = (LinearLayout) jsView
					.findViewById(R.id.ll_sendkg);

			final EditText et_yufu = (EditText) jsView.findViewById(R.id.et_yufu);
			final EditText et_sendkg = (EditText) jsView
					.findViewById(R.id.et_sendkg);
			// The day option is marked as selected at start, and tag with it.
			ll_day.setSelected(true);
			tag = 1;
			tv_cancle.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mDialog.dismiss();
					mDialog = null;
				}
			});
			tv_ok.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Message msg = new Message();
					// tag is read when confirm is tapped, so it reflects the last option row the
					// user picked.
					if (tag == 1) {
						msg.obj = "货到付款";
						msg.what = 6;
						mHandler.sendMessage(msg);
						tag = 1;
						mDialog.dismiss();
						mDialog = null;
					} else if (tag == 2) {
						// Checks run in the order empty, format, range, and the first failure
						// shows a toast and keeps the dialog open. The accepted range is above 0
						// and at most 100, so 0.5 and 100 pass while 0 and 101 are refused.
						if (TextUtils.isEmpty(et_yufu.getText().toString())) {
							Toast.makeText(cxt, "请填写预付结算百分比", Toast.LENGTH_LONG)
									.show();
						} else if (!VerifyUtil.isDecimal(et_yufu.getText()
								.toString())) {
							Toast.makeText(cxt, "预付填写格式不对", Toast.LENGTH_LONG)
									.show();
						} else if (Double.parseDouble(et_yufu.getText().toString()) > 100
								|| Double.parseDouble(et_yufu.getText()
										.toString()) <= 0) {
							Toast.makeText(cxt, "预付的范围在1%-100%", Toast.LENGTH_LONG).show();
						} else {
							// Leading zeros before a digit are stripped: 050 becomes 50, 00.5
							// becomes 0.5 because the regex backs off to the zero that is followed
							// by a digit, and 0.5 stays as it is because its zero is followed by a
							// point.
							msg.obj = "预付("
									+ et_yufu.getText().toString()
											.replaceFirst("^0+(?=\\d)", "") + "%)";
							msg.what = 6;
							mHandler.sendMessage(msg);
							tag = 1;
							mDialog.dismiss();
							mDialog = null;
						}
					} else {
						// Tonnage mode runs the same empty and format checks, then needs a value
						// above 0, with no upper bound.
						if (TextUtils.isEmpty(et_sendkg.getText().toString())) {
							Toast.makeText(cxt, "请填写运完后的结算吨数", Toast.LENGTH_LONG)
									.show();
						} else if (!VerifyUtil.isDecimal(et_sendkg.getText()
								.toString())) {
							Toast.makeText(cxt, "结算吨数填写格式不对", Toast.LENGTH_LONG)
									.show();
						} else if (Double.parseDouble(et_sendkg.getText()
								.toString()) <= 0) {
							Toast.makeText(cxt, "结算吨数需大于0吨", Toast.LENGTH_LONG).show();
						} else {
							// The same leading-zero strip applies here, so 010 is sent as 10
							// inside the description.
							msg.obj = "运完("
									+ et_sendkg.getText().toString()
											.replaceFirst("^0+(?=\\d)", "") + "吨)计算一次";
							msg.what = 6;
							mHandler.sendMessage(msg);
							tag = 1;
							mDialog.dismiss();
							mDialog = null;
						}
					}
				}
			});
			// Each option row selects itself, clears the other two, enables only its own input
			// field and sets tag. Before any row is tapped, the fields keep whatever enabled state
			// the layout gives them.
			ll_day.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					ll_yufu.setSelected(false);
					ll_day.setSelected(true);
					ll_sendkg.setSelected(false);
					et_yufu.setEnabled(false);
					et_sendkg.setEnabled(false);
					tag = 1;
				}
			});
			ll_yufu.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					ll_day.setSelected(false);
					ll_yufu.setSelected(true);
					ll_sendkg.setSelected(false);
					et_yufu.setEnabled(true);
					et_sendkg.setEnabled(false);
					tag = 2;
				}
			});
			ll_sendkg.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					ll_sendkg.setSelected(true);
					ll_yufu.setSelected(false);
					ll_day.setSelected(false);
					et_yufu.setEnabled(false);
					et_sendkg.setEnabled(true);
					tag = 3;
				}
			});
		}
	}

	public static void showQuoteDialog(final Activity context,
			final Handler mHandler, boolean flag, String price,
			final boolean nextInvoice) {
		// Bottom sheet for a quote with a weight field, a price field filled from price, and a
		// terms checkbox. flag true shows the price as fixed and locks the field, and false lets
		// the user edit it. Submit sends the two values in a map, and the terms link sends what 2
		// without closing the dialog.
		if (mDialog == null) {
			mDialog = new Dialog(context);
			mDialog.show();
			mDialog.setTitle(null);
			mDialog.setCanceledOnTouchOutside(false);
			mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					mDialog = null;
				}
			});
			Window window = mDialog.getWindow();
			window.setGravity(Gravity.BOTTOM);
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			window.setLayout(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			window.setContentView(R.layout.dialog_quote);
			View view = window.getDecorView();
			TextView tv_1 = (TextView) view.findViewById(R.id.tv_1);
			final EditText et_kg = (EditText) view.findViewById(R.id.et_kg);
			et_kg.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					// Only non-empty text goes to VerifyUtil.checkDecimal, the same as for the
					// price field below.
					if (s.toString().length() > 0) {
						VerifyUtil.checkDecimal(s.toString(), et_kg, 2);
					}
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
				}
			});
			String tempPrice = "";
			final EditText et_price = (EditText) view
					.findViewById(R.id.et_price);
			// A trailing .0 or .00 is trimmed for display: 12.0 and 12.00 both become 12, 12.50
			// stays as it is, and a null or empty price leaves the field empty.
			if (!TextUtils.isEmpty(price)) {
				if (price.endsWith(".0")) {
					tempPrice = price
							.substring(0, price.length() - 2);
				} else if (price.endsWith(".00")) {
					tempPrice = price
							.substring(0, price.length() - 3);
				} else {
					tempPrice = price;
				}
			}

			// A fixed price turns off both touch focus and the field itself, so the user cannot
			// edit it, yet submit still checks it like an editable one.
			if (flag) {
				et_price.setFocusableInTouchMode(false);
				et_price.setEnabled(false);
				tv_1.setText("一口价:");
			} else {
				tv_1.setText("议价:");
				et_price.setFocusableInTouchMode(true);
				et_price.setEnabled(true);
			}
			// The prefill is set before the watcher is attached, so it does not go through
			// VerifyUtil.checkDecimal.
			et_price.setText(tempPrice);
			et_price.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					if (s.toString().length() > 0) {
						VerifyUtil.checkDecimal(s.toString(), et_price, 2);
					}
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
				}
			});
			final ImageView iv_checkBox = (ImageView) view
					.findViewById(R.id.iv_checkBox);
			// The terms box starts ticked; each tap flips its selected state, and submit reads
			// that state.
			iv_checkBox.setSelected(true);
			iv_checkBox.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (iv_checkBox.isSelected()) {
						iv_checkBox.setSelected(false);
					} else {
						iv_checkBox.setSelected(true);
					}
				}
			});
			TextView tv_ht = (TextView) view.findViewById(R.id.tv_ht);
			TextView tv_submit = (TextView) view.findViewById(R.id.tv_submit);
			tv_ht.setText(Html.fromHtml("<u>合同条款</u>"));
			tv_ht.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The dialog stays open here, so the handler can show the terms and the user
					// can come back to submit.
					mHandler.sendEmptyMessage(2);
				}
			});
			tv_submit.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// With the box unticked, nothing is checked or sent. Otherwise the keyboard is
					// hidden and the fields are checked in the order weight empty, weight format,
					// price empty, price format, stopping at the first failure.
					if (iv_checkBox.isSelected()) {
						InputMethodManager inputMethodManager = (InputMethodManager) context
								.getSystemService(Context.INPUT_METHOD_SERVICE);
						if (inputMethodManager.isActive()) {
							inputMethodManager.hideSoftInputFromWindow(
									v.getApplicationWindowToken(), 0);
						}
						if (TextUtils.isEmpty(et_kg.getText().toString())) {
							Toast.makeText(context, "请填写货品重量",
									Toast.LENGTH_LONG).show();
						} else if (!VerifyUtil.isDecimal(et_kg.getText()
								.toString())) {
							Toast.makeText(context, "货品重量填写格式不正确",
									Toast.LENGTH_LONG).show();
						} else if (TextUtils.isEmpty(et_price.getText()
								.toString())) {
							Toast.makeText(context, "请填写预算单价",
									Toast.LENGTH_LONG).show();
						} else if (!VerifyUtil.isDecimal(et_price.getText()
								.toString())) {
							Toast.makeText(context, "预算单价填写格式不对",
									Toast.LENGTH_LONG).show();
						} else {
							// kg and price are sent as raw strings in a map; what 6 is used when
							// nextInvoice is true and 1 otherwise, so the handler has to read the
							// value of what.
							HashMap<String, String> map = new HashMap<String, String>();
							map.put("kg", et_kg.getText().toString());
							map.put("price", et_price.getText().toString());
							Message msg = new Message();
							if (nextInvoice) {
								msg.what = 6;
							} else {
								msg.what = 1;
							}
							msg.obj = map;
							mHandler.sendMessage(msg);
							mDialog.dismiss();
							mDialog = null;
						}
					} else {
						Toast.makeText(context, "请勾选合同条款!", Toast.LENGTH_LONG)
								.show();
					}
				}
			});
		}
	}

	public static void showDownloadDialog(final Activity context,
			final Handler mHandler) {
		// Bottom sheet asking for an email address; submit hides the keyboard and checks that the
		// address is non-empty and passes VerifyUtil.isValidEmail. It then sends what 4 with the
		// address as obj.
		if (mDialog == null) {
			mDialog = new Dialog(context);
			mDialog.show();
			mDialog.setTitle(null);
			mDialog.setCanceledOnTouchOutside(false);
			mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					mDialog = null;
				}
			});
			Window window = mDialog.getWindow();
			window.setGravity(Gravity.BOTTOM);
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			window.setLayout(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			window.setContentView(R.layout.dialog_download);
			View view = window.getDecorView();
			final EditText et_email = (EditText) view
					.findViewById(R.id.et_email);
			TextView tv_submit = (TextView) view.findViewById(R.id.tv_submit);
			TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
			tv_submit.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					InputMethodManager inputMethodManager = (InputMethodManager) context
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					if (inputMethodManager.isActive()) {
						inputMethodManager.hideSoftInputFromWindow(
								v.getApplicationWindowToken(), 0);
					}
					if (TextUtils.isEmpty(et_email.getText().toString())) {
						Toast.makeText(context, "请填写邮箱", Toast.LENGTH_LONG)
								.show();
					} else if (!VerifyUtil.isValidEmail(et_email.getText()
							.toString())) {
						Toast.makeText(context, "邮箱格式不正确", Toast.LENGTH_LONG)
								.show();
					} else {
						Message msg = new Message();
						msg.what = 4;
						msg.obj = et_email.getText().toString();
						mHandler.sendMessage(msg);
						mDialog.dismiss();
						mDialog = null;
					}
				}
			});
			tv_cancle.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mDialog.dismiss();
					mDialog = null;
				}
			});
		}
	}

	public static void showCancleDialog(final Activity context,
			final Handler mHandler) {
		// Bottom sheet for a cancellation reason. The user picks one of three preset reasons, or a
		// fourth option that enables free text, and submit sends what 1 with a map that holds the
		// reason under commentContent.
		if (mDialog == null) {
			mDialog = new Dialog(context);
			mDialog.show();
			mDialog.setTitle(null);
			mDialog.setCanceledOnTouchOutside(false);
			mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					mDialog = null;
				}
			});
			Window window = mDialog.getWindow();
			window.setGravity(Gravity.BOTTOM);
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			window.setLayout(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			window.setContentView(R.layout.dialog_comment);
			View view = window.getDecorView();

			final LinearLayout ll_selectQ = (LinearLayout) view
					.findViewById(R.id.ll_selectQ);
			final LinearLayout ll_selectItem = (LinearLayout) view
					.findViewById(R.id.ll_selectItem);
			final TextView tv_commentContent = (TextView) view
					.findViewById(R.id.tv_commentContent);
			final EditText et_commentContent = (EditText) view
					.findViewById(R.id.et_commentContent);
			// Free text starts off disabled, so until the fourth option is chosen, submit reads
			// the picked reason instead.
			et_commentContent.setEnabled(false);
			final TextView tv_n1 = (TextView) view.findViewById(R.id.tv_n1);
			final TextView tv_n2 = (TextView) view.findViewById(R.id.tv_n2);
			final TextView tv_n3 = (TextView) view.findViewById(R.id.tv_n3);
			final TextView tv_n4 = (TextView) view.findViewById(R.id.tv_n4);
			final TextView tv_textNum = (TextView) view
					.findViewById(R.id.tv_textNum);
			TextView tv_submit = (TextView) view.findViewById(R.id.tv_submit);
			ll_selectQ.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The reason header toggles the option list open and shut.
					if (ll_selectItem.getVisibility() == View.GONE) {
						ll_selectItem.setVisibility(View.VISIBLE);
					} else {
						ll_selectItem.setVisibility(View.GONE);
					}
				}
			});
			tv_n1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// A preset reason disables free text and fills it with a single space, hides
					// the list, and copies the option's label into the reason view that submit
					// reads.
					et_commentContent.setEnabled(false);
					et_commentContent.setText(" ");
					ll_selectItem.setVisibility(View.GONE);
					tv_commentContent.setText(tv_n1.getText().toString());
				}
			});
			tv_n2.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					et_commentContent.setEnabled(false);
					et_commentContent.setText(" ");
					ll_selectItem.setVisibility(View.GONE);
					tv_commentContent.setText(tv_n2.getText().toString());
				}
			});
			tv_n3.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					et_commentContent.setEnabled(false);
					et_commentContent.setText(" ");
					ll_selectItem.setVisibility(View.GONE);
					tv_commentContent.setText(tv_n3.getText().toString());
				}
			});
			tv_n4.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The fourth option enables free text and empties it, so submit then needs
					// typed text instead of the label.
					et_commentContent.setEnabled(true);
					et_commentContent.setText("");
					ll_selectItem.setVisibility(View.GONE);
					tv_commentContent.setText(tv_n4.getText().toString());
				}
			});

			et_commentContent.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					// Shows the current length against 40, for example 12/40 after twelve
					// characters; it only displays the count.
					tv_textNum.setText(s.length() + "/40");
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {

				}
			});
			tv_submit.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					InputMethodManager inputMethodManager = (InputMethodManager) context
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					if (inputMethodManager.isActive()) {
						inputMethodManager.hideSoftInputFromWindow(
								v.getApplicationWindowToken(), 0);
					}
					HashMap<String, String> map = new HashMap<String, String>();
					// Which source is read depends only on whether free text is enabled. If it is,
					// the typed text must be non-empty; if not, a reason must have been picked. A
					// missing value shows a toast and returns with the dialog still open.
					if (et_commentContent.isEnabled()) {
						if (TextUtils.isEmpty(et_commentContent.getText()
								.toString())) {
							Toast.makeText(context, "请填写取消原因",
									Toast.LENGTH_LONG).show();
							return;
						} else {
							map.put("commentContent", et_commentContent
									.getText().toString());
						}
					} else {
						if (TextUtils.isEmpty(tv_commentContent.getText()
								.toString())) {
							Toast.makeText(context, "请选择取消原因",
									Toast.LENGTH_LONG).show();
							return;
						} else {
							map.put("commentContent", tv_commentContent
									.getText().toString());
						}
					}
					Message msg = new Message();
					msg.what = 1;
					msg.obj = map;
					mHandler.sendMessage(msg);
					mDialog.dismiss();
					mDialog = null;
				}
			});
		}
	}

	public static void showShareDialog(final Activity context,
			final Handler mHandler) {
		// Bottom sheet with three share targets that send empty messages with what 1, 2 and 3 and
		// then close; the sharing itself is left to the handler.
		if (mDialog == null) {
			mDialog = new Dialog(context);
			mDialog.show();
			mDialog.setTitle(null);
			mDialog.setCanceledOnTouchOutside(false);
			mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					mDialog = null;
				}
			});
			Window window = mDialog.getWindow();
			window.setGravity(Gravity.BOTTOM);
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			window.setLayout(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			window.setContentView(R.layout.dialog_share);
			View view = window.getDecorView();
			LinearLayout ll_wechat = (LinearLayout) view
					.findViewById(R.id.ll_wechat);
			LinearLayout ll_wechatmoments = (LinearLayout) view
					.findViewById(R.id.ll_wechatmoments);
			LinearLayout ll_qzone = (LinearLayout) view
					.findViewById(R.id.ll_qzone);
			TextView tv_sharecancel = (TextView) view
					.findViewById(R.id.tv_sharecancel);
			ll_wechat.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Message msg = new Message();
					msg.what = 1;
					mHandler.sendMessage(msg);
					mDialog.dismiss();
					mDialog = null;
				}
			});
			ll_wechatmoments.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Message msg = new Message();
					msg.what = 2;
					mHandler.sendMessage(msg);
					mDialog.dismiss();
					mDialog = null;
				}
			});
			ll_qzone.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Message msg = new Message();
					msg.what = 3;
					mHandler.sendMessage(msg);
					mDialog.dismiss();
					mDialog = null;
				}
			});
			tv_sharecancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mDialog.dismiss();
					mDialog = null;
				}
			});
		}
	}

	public static void showCarTeamDialog(final Activity context,
			final Handler mHandler, final ArrayList<MyCarInfo> list,
			final OrdersVo ordersVo) {
		// Bottom sheet that lists cars to dispatch on an order. Each row's weight field feeds the
		// static map through the adapter, and the phone icon calls that row's driver. The add view
		// closes and sends what 3, while confirm checks the typed weights against the order's
		// remaining tonnage before it sends what 2 with a Bundle.
		if (mDialog == null) {
			mDialog = new Dialog(context);
			mDialog.show();
			mDialog.setTitle(null);
			mDialog.setCanceledOnTouchOutside(false);
			mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					mDialog = null;
				}
			});
			Window window = mDialog.getWindow();
			window.setGravity(Gravity.BOTTOM);
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			window.setLayout(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			window.setContentView(R.layout.dialog_sendcar);
			View view = window.getDecorView();

			ListView lv_list = (ListView) view.findViewById(R.id.lv_list);
			TextView tv_sure = (TextView) view.findViewById(R.id.tv_sure);
			TextView tv_addcar = (TextView) view.findViewById(R.id.tv_addcar);
			TextView tv_close = (TextView) view.findViewById(R.id.tv_close);

			// A fresh map on each call keeps weights typed into an earlier dialog from carrying
			// over.
			map = new HashMap<String, String>();
			final SendCarAdapter adapter = new SendCarAdapter(context, list);
			lv_list.setAdapter(adapter);
			adapter.setOnCustomListener(new OnCustomListener() {
				@Override
				public void onCustomerListener(View v, int position) {
					switch (v.getId()) {
					case R.id.iv_phone:
						// ACTION_CALL places the call directly instead of opening the dialer,
						// which needs the CALL_PHONE permission at run time.
						Intent call = new Intent(Intent.ACTION_CALL, Uri
								.parse("tel:" + list.get(position)
										.getDriverTel()));
						context.startActivity(call);
						break;
					default:
						break;
					}
				}
			});
			tv_addcar.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mDialog.dismiss();
					mDialog = null;
					Message msg = new Message();
					msg.what = 3;
					mHandler.sendMessage(msg);
				}
			});
			tv_close.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mDialog.dismiss();
					mDialog = null;
				}
			});
			tv_sure.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// tId and sendWeights are built together in one pass, so the nth id always
					// matches the nth weight, whatever order the HashMap yields.
					String tId = "";
					String sendWeights = "";
					boolean statusTag = true;
					double totalWeight = 0;
					// The map holds one entry per car row, keyed by the car's tid, with whatever
					// text that row's weight field last held; rows never edited have no entry or an
					// empty one, so a map empty before or after dropping the empty entries means no
					// weight was typed anywhere.
					if (map.size() > 0) {
						// empty entries are dropped through the iterator while walking the map
						Iterator<String> iterator = map.keySet().iterator();
						while (iterator.hasNext()) {
							String key = iterator.next();
							System.out.println("key= " + key + " and value= "
									+ map.get(key));
							// Removing through the iterator keeps the walk valid; calling
							// map.remove here would throw ConcurrentModificationException.
							if (map.get(key).equals("")) {
								iterator.remove();
							} else {
								// Each item is followed by a comma: entries 11 to 5 and 12 to 3
								// give "5,3," and "11,12," with totalWeight 8. The order may
								// differ, but the pairs stay aligned.
								sendWeights = sendWeights + map.get(key) + ",";
								tId = tId + key + ",";
								totalWeight += Double.parseDouble(map.get(key));
							}
						}
						// An empty map at this point means every entry was blank. The toasts here
						// cast context to BaseActivity, so callers must pass one.
						if (map.isEmpty()) {
							((BaseActivity) context).showToast("派车吨位不能为空");
							return;
						}
						// The sum must not exceed the order's remaining tonnage, myweight minus
						// sendTotalWeight, both parsed from ordersVo. With 30 and 20, a total of 8
						// passes and 12 is refused.
						if (totalWeight > (Double.parseDouble(ordersVo
								.getMyweight()) - Double.parseDouble(ordersVo
								.getSendTotalWeight()))) {
							((BaseActivity) context).showToast("派车失败，分配不能超过订单总吨数");
							return;
						}
						// This runs after the total check, so each remaining entry must also be
						// above 0 before anything is sent.
						for (String key : map.keySet()) {
							if (Double.parseDouble(map.get(key)) <= 0) {
								statusTag = false;
								break;
							}
						}
						if (!statusTag) {
							((BaseActivity) context).showToast("派单重量必须大于0");
							return;
						}

						mDialog.dismiss();
						mDialog = null;
						Message msg = new Message();
						msg.what = 2;
						// The ids and weights travel in the message's data Bundle under the keys
						// tId and sendWeights, not in obj.
						Bundle bundle = new Bundle();
						bundle.putString("tId", tId);
						bundle.putString("sendWeights", sendWeights);
						msg.setData(bundle);
						mHandler.sendMessage(msg);
					} else {
						((BaseActivity) context).showToast("派车吨位不能为空");
					}
				}
			});
			adapter.setTextChangedListener(new TextChangedListener() {
				@Override
				public void addTextChangedListener(EditText v, int position) {
					// The adapter calls this for the row at position with its field; the latest
					// text replaces that row's earlier entry, and tid + "" turns the id into the
					// map key.
					map.put(list.get(position).getTid() + "", v.getText()
							.toString());
				}
			});
		}
	}

	public static void showCancleCarTeamDialog(final Activity context,
			final Handler mHandler) {
		// Confirm-only dialog with no title; touching outside closes it, and the confirm view
		// closes it and sends an empty message with what 5.
		if (mDialog == null) {
			mDialog = new Dialog(context);
			// requestWindowFeature has to come before show(), because window features cannot be
			// requested once content has been added.
			mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			mDialog.show();
			mDialog.setTitle(null);
			mDialog.setCanceledOnTouchOutside(true);
			mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					mDialog = null;
				}
			});
			Window window = mDialog.getWindow();
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			window.setLayout(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			window.setContentView(R.layout.dialog_sure_canclecarteam);
			View view = window.getDecorView();
			TextView tv_surecancel = (TextView) view
					.findViewById(R.id.tv_surecancle);
			tv_surecancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mDialog.dismiss();
					mDialog = null;
					Message msg = new Message();
					msg.what = 5;
					mHandler.sendMessage(msg);
				}
			});
		}
	}

	public static void showDriverDialog(final Activity context,
			final OrderCarsVo orderCarsVo) {
		// Shows a driver's details from orderCarsVo under fixed labels and uses no handler: one
		// view closes the dialog, and the other closes it and copies the details to the clipboard.
		if (mDialog == null) {
			mDialog = new Dialog(context);
			mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			mDialog.show();
			mDialog.setTitle(null);
			mDialog.setCanceledOnTouchOutside(true);
			mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					mDialog = null;
				}
			});
			Window window = mDialog.getWindow();
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			window.setLayout(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			window.setContentView(R.layout.dialog_driverdetails);
			View view = window.getDecorView();
			TextView tv_carname = (TextView) view.findViewById(R.id.tv_carname);
			final TextView tv_idcard = (TextView) view.findViewById(R.id.tv_idcard);
			final TextView tv_phone = (TextView) view
					.findViewById(R.id.tv_phone);
			final TextView tv_carnumber = (TextView) view
					.findViewById(R.id.tv_carnumber);
			final TextView tv_trailercarnumber = (TextView) view
					.findViewById(R.id.tv_trailercarnumber);
			LinearLayout lv_surecancle = (LinearLayout) view
					.findViewById(R.id.lv_surecancle);
			final LinearLayout lv_copy = (LinearLayout) view
					.findViewById(R.id.lv_copy);

			// Each getter's result is shown after its label as it is; through string
			// concatenation, a null value appears as the text null.
			tv_carname.setText("姓名：" + orderCarsVo.getConsumerName());
			tv_idcard.setText("身份证：" + orderCarsVo.getIdcard());
			tv_phone.setText("电话号码：" + orderCarsVo.getConsumerMobile());
			tv_carnumber.setText("车牌号：" + orderCarsVo.getCarNumber());
			tv_trailercarnumber.setText("挂牌号：" + orderCarsVo.getTrailerNumber());
			lv_surecancle.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mDialog.dismiss();
					mDialog = null;
				}
			});
			lv_copy.setOnClickListener(new OnClickListener() {
				@SuppressLint("NewApi")
				@Override
				public void onClick(View v) {
					// The dialog closes before the copy; this listener still holds the text views,
					// so their text can be read afterwards.
					mDialog.dismiss();
					mDialog = null;
					// This branch uses the text ClipboardManager below API 11 and ClipData from
					// API 11 on, and the copied text holds the ID card, phone, plate and trailer
					// lines, the name being left out.
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
						ClipboardManager clipboardManager = (ClipboardManager) context
								.getSystemService(Context.CLIPBOARD_SERVICE);
						clipboardManager.setText(tv_idcard.getText()
								.toString() + "\n" + tv_phone.getText() + "\n"
								+ tv_carnumber.getText() + "\n"
								+ tv_trailercarnumber.getText());
					} else {
						android.content.ClipboardManager clipboardManager = (android.content.ClipboardManager) context
								.getSystemService(Context.CLIPBOARD_SERVICE);
						clipboardManager.setPrimaryClip(ClipData.newPlainText(
								null,
								tv_idcard.getText().toString() + "\n"
										+ tv_phone.getText() + "\n"
										+ tv_carnumber.getText() + "\n"
										+ tv_trailercarnumber.getText()));
					}
					((BaseActivity) context).showToast("车辆信息已经复制");
				}
			});
		}
	}

	public static void showDeleteCarDialog(final Activity context,
			final Handler mHandler, String text, String title, final int what) {
		// Centered confirm dialog with a title, text and what from the caller. Its width is set to
		// 80 percent of the screen; confirm sends what and closes, and close only dismisses.
		if (mDialog == null) {
			mDialog = new Dialog(context);
			mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			mDialog.show();
			mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					mDialog = null;
				}
			});
			final DisplayMetrics dm = context.getResources()
					.getDisplayMetrics();
			Window window = mDialog.getWindow();
			window.setGravity(Gravity.CENTER);
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			window.setContentView(R.layout.dialog_deletecar);
			View view = window.getDecorView();
			LayoutParams lp = mDialog.getWindow().getAttributes();
			// A 1080-pixel-wide screen, for example, gives 864 pixels; the cast drops any
			// fraction.
			lp.width = (int) (dm.widthPixels * 0.8);
			mDialog.getWindow().setAttributes(lp);

			TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
			TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
			TextView tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);
			TextView tv_close = (TextView) view.findViewById(R.id.tv_close);

			tv_title.setText(title);
			tv_content.setText(text);
			tv_confirm.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Message.obtain takes a message from the global pool instead of allocating
					// one, unlike the new Message() used elsewhere in this class.
					Message message = Message.obtain();
					message.what = what;
					mHandler.sendMessage(message);
					mDialog.dismiss();
					mDialog = null;
				}
			});
			tv_close.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mDialog.dismiss();
					mDialog = null;
				}
			});

		}
	}

	public static void showDeleteCarDialog1(final Activity context,
			final Handler mHandler, String text, String title, final int what) {
		// Same as showDeleteCarDialog, except that a fixed text replaces the confirm view's label
		// before the handlers are attached.
		if (mDialog == null) {
			mDialog = new Dialog(context);
			mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			mDialog.show();
			mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					mDialog = null;
				}
			});
			final DisplayMetrics dm = context.getResources()
					.getDisplayMetrics();
			Window window = mDialog.getWindow();
			window.setGravity(Gravity.CENTER);
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			window.setContentView(R.layout.dialog_deletecar);
			View view = window.getDecorView();
			LayoutParams lp = mDialog.getWindow().getAttributes();
			// Same 80 percent width rule as showDeleteCarDialog, applied through the window
			// attributes after the content is set.
			lp.width = (int) (dm.widthPixels * 0.8);
			mDialog.getWindow().setAttributes(lp);

			TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
			TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
			TextView tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);
			TextView tv_close = (TextView) view.findViewById(R.id.tv_close);

			tv_title.setText(title);
			tv_content.setText(text);
			tv_confirm.setText("添加");
			tv_confirm.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Message message = Message.obtain();
					message.what = what;
					mHandler.sendMessage(message);
					mDialog.dismiss();
					mDialog = null;
				}
			});
			tv_close.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mDialog.dismiss();
					mDialog = null;
				}
			});

		}
	}
}
