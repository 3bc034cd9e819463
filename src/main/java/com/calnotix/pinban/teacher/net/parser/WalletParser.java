/*
 * Builds a WalletDetail from a wallet response. parser reads the outer JSON envelope and passes
 * its "data" object to parserData, which fills in the balance figures and the per-entry history.
 * parser then copies message, status, nowTime and attachmentPath from the envelope onto the
 * result. Only the object form of parserData is used.
 */
package com.calnotix.pinban.teacher.net.parser;

import com.calnotix.pinban.teacher.net.mode.BaseEntry;
import com.calnotix.pinban.teacher.net.mode.WalletDetail;
import com.calnotix.pinban.teacher.utils.LogUtils;
import com.calnotix.pinban.teacher.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WalletParser extends BasicParser {

    @Override
    protected WalletDetail parserData(JSONObject jio) {
        WalletDetail wallet = new WalletDetail();

        // A missing "data" object arrives here as null, and an empty WalletDetail is still
        // returned, so parser can always set the envelope fields on it.
        if (jio != null) {
            try {
                wallet.balance = jio.optString("balance");
                wallet.april_income = jio.optString("april_income");
                wallet.april_ranking = jio.optString("april_ranking");
                wallet.income_sum = jio.optString("income_sum");

                JSONArray detailArray = jio.optJSONArray("detail");
                // The list is assigned only when the array is non-empty; if there is no "detail"
                // key or the array is empty, wallet.list is left untouched.
                if (detailArray != null && detailArray.length() > 0) {
                    List<WalletDetail> walletDetailList = new ArrayList<>();
                    for (int i = 0; i < detailArray.length(); i++) {
                        WalletDetail walletDetail = new WalletDetail();
                        // If an element is not an object, the cast throws and the catch below
                        // drops the whole list, because the list is assigned only after the loop.
                        // For example, with three entries where the second is a number,
                        // wallet.list is never set, but balance and the other totals that were
                        // already read are kept.
                        JSONObject detailObject = (JSONObject) detailArray.get(i);

                        walletDetail.amount = detailObject.optString("amount");
                        walletDetail.type = detailObject.optString("type");
                        walletDetail.type_name = detailObject.optString("type_name");
                        // Each row's status goes into m_status so it stays separate from the
                        // envelope status that parser sets.
                        walletDetail.m_status = detailObject.optString("status");
                        walletDetail.status_name = detailObject.optString("status_name");
                        walletDetail.create_time = detailObject.optString("create_time");

                        walletDetailList.add(walletDetail);
                    }
                    wallet.list = walletDetailList;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return wallet;
    }

    @Override
    protected BaseEntry parserData(JSONArray jay) {
        return null;
    }

    @Override
    public WalletDetail parser(String result) {
        LogUtils.d("RESULT", "result = " + result);
        WalletDetail entry = null;
        // Null or empty input skips parsing and returns null; malformed JSON is caught below and
        // gives the same null.
        if (!StringUtils.isEmpty(result)) {
            try {
                JSONObject jio = new JSONObject(result);
                JSONObject jb = jio.optJSONObject("data");
                entry = parserData(jb);
                entry.message = jio.optString("message");
                entry.status = jio.optInt("status");
                entry.nowTime = jio.optString("nowTime");
                entry.attachmentPath = jio.optString("attachmentPath");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return entry;
    }
}
