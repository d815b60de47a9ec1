/*
 * Loads the option lists and one detail record for a card view, and resolves the record's coded
 * fields into display names. From a single UserInfoApi linkage reply, loadCardOptions builds two
 * lists: the "110" group goes to showCardOptions and the "6" group to showCardLinkages.
 * loadCardInfo fetches one record from MemberCardApi and passes it to bindCardInfo as a
 * CardInfoVo. fillCardLinkages is synchronous: it only reads the two lists and writes names into
 * the record, so both must already be in hand.
 */
package app.presenter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.lorrato.android.entity.CardInfoVo;
import com.lorrato.android.entity.LinkageVo;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import app.api.MemberCardApi;
import app.api.UserInfoApi;
import app.http.callback.HttpCallback;
import app.view.CardLinkageView;

public class CardPresenter2 extends BasePresenter<CardLinkageView> {
    /**
     * Supplies the linkage groups used as option lists.
     */
    public UserInfoApi cardApi = new UserInfoApi();
    /**
     * Supplies the single card record.
     */
    public MemberCardApi cardOptionApi = new MemberCardApi();

    /**获取名片的选择列表*/
    public void loadCardOptions(String property) {
        cardApi.getAllLinkage(property, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                if (isAttached()) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        int code = jsonObject.optInt("code");
                        if (code == 1) {
                            JSONObject data = jsonObject.optJSONObject("data");
                            if (data != null) {
                                JSONObject education = data.optJSONObject("110");//获取学历列表
                                if (education != null) {
                                    // Each group is a flat id-to-name object turned into LinkageVo
                                    // entries. A missing group sends nothing for its list, so the
                                    // view may get one call, both calls or neither.
                                    ArrayList<LinkageVo> list = new ArrayList<>();
                                    Iterator<String> iterator = education.keys();
                                    while (iterator.hasNext()) {
                                        LinkageVo vo = new LinkageVo();
                                        String key = iterator.next();
                                        String value = education.optString(key);
                                        vo.setId(key);
                                        vo.setName(value);
                                        list.add(vo);
                                    }
                                    getView().showCardOptions(list);
                                }
                                JSONObject jobs = data.optJSONObject("6");//获取职位列表
                                if (jobs != null) {
                                    ArrayList<LinkageVo> list = new ArrayList<>();
                                    Iterator<String> iterator = jobs.keys();
                                    while (iterator.hasNext()) {
                                        LinkageVo vo = new LinkageVo();
                                        String key = iterator.next();
                                        String value = jobs.optString(key);
                                        vo.setId(key);
                                        vo.setName(value);
                                        list.add(vo);
                                    }
                                    getView().showCardLinkages(list);
                                }

                            }
                        } else {
                            // A code other than 1 shows the server's message field instead of any
                            // list.
                            getView().showMessage(jsonObject.optString("message"));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onFailure(String msg) {
                if (isAttached()) {
                    getView().showMessage(msg);
                }
            }

            @Override
            public void onFinish() {
                if (isAttached()) {
                    getView().onSessionExpired();
                }
            }
        });
    }

    /**获取详情*/
    public void loadCardInfo(String id,String type) {
        cardOptionApi.getMemberCard(id, type,new HttpCallback() {
            @Override
            public void onSuccess(String json) {
                if (isAttached()) {
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        int code = jsonObject.optInt("code");
                        if (code == 1) {
                            JSONObject data = jsonObject.optJSONObject("data");
                            if (data != null) {
                                Gson gson = new Gson();
                                // Gson maps data field by field onto CardInfoVo and ignores keys
                                // the class does not declare.
                                CardInfoVo vo = gson.fromJson(data.toString(), CardInfoVo.class);
                                getView().bindCardInfo(vo);//展示详情信息
                            }
                        } else {
                            // Calling onFailure directly sends a non-1 reply down the same message
                            // path as a transport failure, including its isAttached check.
                            onFailure(jsonObject.optString("message"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            @Override
            public void onFailure(String msg) {
                if (isAttached()) {
                    getView().showMessage(msg);
                }
            }

            @Override
            public void onFinish() {
                if (isAttached()) {
                    getView().onSessionExpired();
                }
            }
        });
    }


    /**根据类别id填入类别名称*/
    public void fillCardLinkages(CardInfoVo cardInfoVo, ArrayList<LinkageVo> jobVoList,ArrayList<LinkageVo> educationVoList) {
        // Matches position against job ids by exact string equality; the break keeps the first
        // match. For example, position "3" with a list entry {id "3", name "Manager"} sets
        // roleName to "Manager". No match leaves roleName unchanged.
        if (cardInfoVo != null && !TextUtils.isEmpty(cardInfoVo.getPosition())) {
            for (LinkageVo vo : jobVoList) {
                if (cardInfoVo.getPosition().equals(vo.getId())) {
                    cardInfoVo.setRoleName(vo.getName());
                    break;
                }
            }
        }
        // Same lookup for education into educationName. A null record or an empty field skips the
        // lookup, and the list is only iterated when a lookup runs.
        if (cardInfoVo != null && !TextUtils.isEmpty(cardInfoVo.getEducation())) {
            for (LinkageVo vo : educationVoList) {
                if (cardInfoVo.getEducation().equals(vo.getId())) {
                    cardInfoVo.setEducationName(vo.getName());
                    break;
                }
            }
        }
    }
}
