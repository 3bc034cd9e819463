/*
 * Builds a WithdrawDetail from a withdrawal response. parser reads the outer JSON envelope, hands
 * its "data" object to parserData, and then copies message, nowTime, attachmentPath and status
 * onto the result. parserData flattens three optional nested objects into one flat object: the
 * withdrawal request, the organization's updated totals and a log record. Name suffixes keep keys
 * that appear in more than one section, such as type, code and update_time, apart.
 */
package com.calnotix.pinban.teacher.net.parser;

import com.calnotix.pinban.teacher.net.mode.BaseEntry;
import com.calnotix.pinban.teacher.net.mode.WithdrawDetail;
import com.calnotix.pinban.teacher.utils.LogUtils;
import com.calnotix.pinban.teacher.utils.StringUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class WithdrawParser extends BasicParser {

    @Override
    protected BaseEntry parserData(JSONArray jio) {
        return null;
    }

    @Override
    protected WithdrawDetail parserData(JSONObject jio) {
        WithdrawDetail withdraw = new WithdrawDetail();

        // If there is no "data" object, an empty WithdrawDetail is still returned, so parser can
        // always set the envelope fields on it.
        if (jio != null) {

            // Each of the three sections is read on its own; a missing section leaves only its own
            // fields unassigned. The opt lookups return empty strings for absent keys instead of
            // throwing, so this method needs no try block.
            JSONObject detailObject = jio.optJSONObject("addWithdraw");
            if (detailObject != null) {
                withdraw.cash_id_withdraw = detailObject.optString("cash_id");
                withdraw.name_withdraw = detailObject.optString("name");
                withdraw.phone_withdraw = detailObject.optString("phone");
                withdraw.teacher_id_withdraw = detailObject.optString("teacher_id");
                withdraw.type_withdraw = detailObject.optString("type");
                withdraw.organization_id_withdraw = detailObject.optString("organization_id");
                withdraw.cash_withdraw = detailObject.optString("cash");
                withdraw.code_withdraw = detailObject.optString("code");
                withdraw.update_time_withdraw = detailObject.optString("update_time");
                withdraw.apply_time_withdraw = detailObject.optString("apply_time");
            }

            // The organization's balance and running sums after the withdrawal, kept apart from
            // the request fields by the _organization suffix.
            JSONObject detailObject2 = jio.optJSONObject("organizationUpdate");
            if (detailObject2 != null) {
                withdraw.balance_organization = detailObject2.optString("balance");
                withdraw.expend_sum_organization = detailObject2.optString("expend_sum");
                withdraw.withdraw_sum_organization = detailObject2.optString("withdraw_sum");
            }

            // The log record reuses key names from the request section, so its values go into the
            // _log fields and do not overwrite the _withdraw ones.
            JSONObject detailObject3 = jio.optJSONObject("addlog");
            if (detailObject3 != null) {
                withdraw.amount_log = detailObject3.optString("amount");
                withdraw.type_log = detailObject3.optString("type");
                withdraw.create_time_log = detailObject3.optString("create_time");
                withdraw.update_time_log = detailObject3.optString("update_time");
                withdraw.organization_id_log = detailObject3.optString("organization_id");
                withdraw.code_log = detailObject3.optString("code");
            }
        }
        return withdraw;
    }

    @Override
    public WithdrawDetail parser(String result) {
        LogUtils.d("RESULT", "result = " + result);
        WithdrawDetail entry = null;
        // Empty input and unparseable JSON both end in a null return; status defaults to 0 when
        // its key is missing.
        if (!StringUtils.isEmpty(result)) {
            try {
                JSONObject jio = new JSONObject(result);
                JSONObject jb = jio.optJSONObject("data");
                entry = parserData(jb);
                entry.message = jio.optString("message");
                entry.nowTime = jio.optString("nowTime");
                entry.attachmentPath = jio.optString("attachmentPath");
                entry.status = jio.optInt("status");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return entry;
    }
}
