/*
 * Holds the signed-in account and role state in one process-wide instance, and sends real-name
 * verification and password-change requests to the server. Each request puts its parameters in a
 * Bundle, hands it to HttpRequest with a listener, and the listener reports the result to the
 * native side. It does so by building a MapTool command and passing its JSON string to
 * NativeOut.onCallNativeFunction. changePassword reads the stored password and userId, so
 * setPassWord and setUserId must be called first. On success it replaces the stored password both
 * in memory and in the local database.
 */
package com.ralnevex.sdk.utils;

import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.ralnevex.sdk.api.RalnevexBaseGlobal;
import com.ralnevex.sdk.db.RalnevexDB;
import com.ralnevex.sdk.http.HttpRequest;
import com.ralnevex.sdk.listener.HttpRequestListener;
import com.ralnevex.sdk.nativeio.MapTool;
import com.ralnevex.sdk.nativeio.NativeOut;

import java.io.FileNotFoundException;
import java.net.MalformedURLException;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
	/**
	 * Created on the first getInstance call and then kept for the life of the process, so values
	 * set through it persist between requests.
	 */
	private static UserInfo instance = null;
	private static final String TAG = UserInfo.class.getName();

	private int userId; // 登录服务器对应的用户帐号
	private String passWord; // 用户的登录密码
	private int u8UserId; // 登录渠道对应的用户帐号
	private int serverId; // 服务器id
	private int roleId; // 角色id
	private int level; // 角色等级
	private String roleName; // 角色名
	/**
	 * Read by Utils.SubmitExtraData and passed on unchanged as the role's money count.
	 */
	private int moneyNum;

	private UserInfo() {

	}

	public static UserInfo getInstance() {
		if (instance == null) {
			instance = new UserInfo();
		}
		return instance;
	}

	/**
	 * 用户实名认证
	 * 
	 * @param number
	 * @param name
	 * @param address
	 */
	public void authentication(String number, String name, String address) {
		Bundle b = new Bundle();
		b.putString("phoneNum", number);
		b.putString("realName", name);
		b.putString("realAddress", address);
		// The channel account id is sent as a decimal string, for example 1024 becomes "1024". It
		// is "0" if setU8UserId was never called.
		b.putString("id", getInstance().getU8UserId() + "");
		// The method returns nothing; the outcome reaches the native side only through one of the
		// listener callbacks below.
		HttpRequest.get(Constant.HTTP_REQUEST_AUTHENTICATION, b, new HttpRequestListener() {

			@Override
			public void onSuccess(String html) {
				try {
					Log.d(TAG, "response = " + html);

					JSONObject json = Utils.parseJson(html);
					// Only a state of 1 counts as success. A missing key gives 0 through optInt
					// and is reported as failure. On success, the whole parsed response goes along
					// under result.
					if (json.optInt("state") == 1) {
						MapTool out = new MapTool();
						out.setCmd(NativeOut.nativeOutProtocol.authentication_success_ret);
						out.set("result", json);
						NativeOut.onCallNativeFunction(out.getJsonstr());
					} else {
						MapTool out = new MapTool();
						out.setCmd(NativeOut.nativeOutProtocol.authentication_failed_ret);
						NativeOut.onCallNativeFunction(out.getJsonstr());
					}

				} catch (Exception e) {
					e.printStackTrace();
					// If the body does not parse, parseJson returns null and the optInt call
					// throws, which lands here. The failure command is then sent through
					// onException, the same as for a network error.
					onException(e);
				}
			}

			@Override
			public void onMalformedURLException(MalformedURLException e) {
				try {
					MapTool out = new MapTool();
					out.setCmd(NativeOut.nativeOutProtocol.authentication_failed_ret);
					NativeOut.onCallNativeFunction(out.getJsonstr());
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}

			@Override
			public void onFileNotFoundException(FileNotFoundException e) {
				try {
					MapTool out = new MapTool();
					out.setCmd(NativeOut.nativeOutProtocol.authentication_failed_ret);
					NativeOut.onCallNativeFunction(out.getJsonstr());
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}

			@Override
			public void onException(Exception e) {
				try {
					MapTool out = new MapTool();
					out.setCmd(NativeOut.nativeOutProtocol.authentication_failed_ret);
					NativeOut.onCallNativeFunction(out.getJsonstr());
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}

		});
	}

	/**
	 * 修改登录用户密码
	 * 
	 * @param password
	 */
	public void changePassword(String password) {
		Bundle b = new Bundle();
		// The stored current password and the new one are both encrypted with RSACoder's
		// public-key method before sending. The old value is whatever setPassWord last stored.
		b.putString("oldpsw", RSACoder.encryptByPublic(getInstance().getPassWord()));
		b.putString("psw", RSACoder.encryptByPublic(password));
		// The user id is appended straight onto the endpoint, so id 5021 gives the constant
		// followed by 5021.
		HttpRequest.post(Constant.HTTP_REQUEST_CHANGE_PASSWORD + getInstance().getUserId(), b,
				new HttpRequestListener() {

					@Override
					public void onSuccess(String html) {
						try {
							// the response carries the password, so its body is not logged
							Log.d(TAG, "response received");

							JSONObject json = Utils.parseJson(html);
							// This endpoint uses status, not state, as its success flag, and 1
							// means the change was accepted.
							if (json.optInt("status") == 1) {
								// The stored value is the password returned by the server, not the
								// argument passed in.
								String newPassword = json.optString("password");

								RalnevexDB db = RalnevexDB.getDB(
										RalnevexBaseGlobal.getContext());
								// The database write is skipped when the database is not ready,
								// but the in-memory copy below is still updated.
								if (db.isDBOK()) {
									db.doAction("insert",
											String.valueOf(getInstance().getUserId()), newPassword);
								}

								// Keeping this copy current means the next changePassword sends it
								// as oldpsw.
								getInstance().setPassWord(newPassword);

								MapTool out = new MapTool();
								out.setCmd(NativeOut.nativeOutProtocol.change_password_success_ret);
								out.set("result", json);
								NativeOut.onCallNativeFunction(out.getJsonstr());

							} else {
								MapTool out = new MapTool();
								out.setCmd(NativeOut.nativeOutProtocol.change_password_failed_ret);
								NativeOut.onCallNativeFunction(out.getJsonstr());
								// optString gives an empty string when message is absent, so this
								// branch always raises a toast after reporting failure.
								String msg = json.optString("message");
								if (msg != null)
									RalnevexBaseGlobal.toastOnHandler(msg);
							}

						} catch (Exception e) {
							e.printStackTrace();
							onException(e);
						}
					}

					@Override
					public void onMalformedURLException(MalformedURLException e) {
						try {
							MapTool out = new MapTool();
							out.setCmd(NativeOut.nativeOutProtocol.change_password_failed_ret);
							NativeOut.onCallNativeFunction(out.getJsonstr());
							Toast.makeText(RalnevexBaseGlobal.getContext(), "网络异常", Toast.LENGTH_SHORT)
									.show();
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
					}

					@Override
					public void onFileNotFoundException(FileNotFoundException e) {
						try {
							MapTool out = new MapTool();
							out.setCmd(NativeOut.nativeOutProtocol.change_password_failed_ret);
							NativeOut.onCallNativeFunction(out.getJsonstr());
							Toast.makeText(RalnevexBaseGlobal.getContext(), "网络异常", Toast.LENGTH_SHORT)
									.show();
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
					}

					@Override
					public void onException(Exception e) {
						try {
							MapTool out = new MapTool();
							out.setCmd(NativeOut.nativeOutProtocol.change_password_failed_ret);
							NativeOut.onCallNativeFunction(out.getJsonstr());
							// This callback also receives exceptions thrown inside onSuccess, and
							// it shows its message through toastOnHandler.
							RalnevexBaseGlobal.toastOnHandler("网络异常");
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
					}

				});

	}

	public int getLevel() {
		return level;
	}

	public int getMoneyNum() {
		return moneyNum;
	}

	public String getPassWord() {
		return passWord;
	}

	public int getRoleId() {
		return roleId;
	}

	public String getRoleName() {
		return roleName;
	}

	public int getServerId() {
		return serverId;
	}

	public int getU8UserId() {
		return u8UserId;
	}

	public int getUserId() {
		return userId;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setMoneyNum(int moneyNum) {
		this.moneyNum = moneyNum;
	}

	public void setPassWord(String passWord) {
		this.passWord = passWord;
	}

	public void setRoleId(int roleId) {
		this.roleId = roleId;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public void setServerId(int serverId) {
		this.serverId = serverId;
	}

	public void setU8UserId(int u8UserId) {
		this.u8UserId = u8UserId;
	}

	/**
	 * Used both in the password-change path and as the key for the local database row.
	 */
	public void setUserId(int userId) {
		this.userId = userId;
	}
}
