package com.calnotix.pinban.teacher.net.parser;

import com.calnotix.pinban.teacher.net.mode.AppPay;
import com.calnotix.pinban.teacher.net.mode.BaseEntry;
import com.calnotix.pinban.teacher.net.mode.ClassList;
import com.calnotix.pinban.teacher.net.mode.ClassStudents;
import com.calnotix.pinban.teacher.net.mode.ClassroomDetail;
import com.calnotix.pinban.teacher.net.mode.ClassroomList;
import com.calnotix.pinban.teacher.net.mode.ClassroomOrderList;
import com.calnotix.pinban.teacher.net.mode.MineComments;
import com.calnotix.pinban.teacher.net.mode.MineMarkersDetail;
import com.calnotix.pinban.teacher.net.mode.MinePhotos;
import com.calnotix.pinban.teacher.net.mode.OrderDetail;
import com.calnotix.pinban.teacher.net.mode.OrderList;
import com.calnotix.pinban.teacher.net.mode.OrganizationTeachers;
import com.calnotix.pinban.teacher.net.mode.UserDetail;
import com.calnotix.pinban.teacher.net.mode.WalletDetail;
import com.calnotix.pinban.teacher.net.mode.WithdrawDetail;

/**
 * Turns raw response strings into model objects. Every parse method follows one pattern: it builds
 * a fresh parser, runs it, and on any exception prints the stack trace and returns null. Callers
 * must check for null rather than catch. A null also comes back whenever the parser itself returns
 * null, as WalletParser and WithdrawParser do for an empty result.
 */
public class ParserManager {

    private ParserManager() {}

    private static ParserManager manager = null;

    /**
     * synchronized ensures the lazy creation happens once, even when several threads make the
     * first call together. The instance has no fields of its own, so the parse methods can be
     * called from any thread.
     */
    public synchronized static ParserManager getInstance() {
        if (manager == null) {
            manager = new ParserManager();
        }
        return manager;
    }

    public BaseEntry parseCommon(String result) {
        // Each call builds its own parser, so no parser object is shared between calls or threads.
        CommonParser cp = new CommonParser();
        BaseEntry jio = null;
        try {
            jio = cp.parser(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jio;
    }

    public ClassList parseClassList(String result) {
        ClassListParser cp = new ClassListParser();
        ClassList jio = null;
        try {
            jio = cp.parser(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jio;
    }

    public UserDetail parseLogin(String result) {
        LoginParser lp = new LoginParser();
        UserDetail jio = null;
        try {
            jio = lp.parser(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jio;
    }

    public ClassStudents parseClassStudents(String result) {
        ClassStudentsParser cp = new ClassStudentsParser();
        ClassStudents jio = null;
        try {
            jio = cp.parser(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jio;
    }

    public OrderDetail parseFinishClass(String result) {
        FinishClassParser fp = new FinishClassParser();
        OrderDetail jio = null;
        try {
            jio = fp.parser(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jio;
    }

    public WalletDetail parseWallet(String result) {
        WalletParser wp = new WalletParser();
        WalletDetail jio = null;
        try {
            jio = wp.parser(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jio;
    }

    public OrderList parseOrderList(String result) {
        OrderListParser op = new OrderListParser();
        OrderList jio = null;
        try {
            jio = op.parser(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jio;
    }

    public MineMarkersDetail parseMarkersList(String result) {
        MarkersParser ml = new MarkersParser();
        MineMarkersDetail jio = null;
        try {
            jio = ml.parser(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jio;
    }

    /**
     * Returns the same MineMarkersDetail type as parseMarkersList but goes through CategoryParser.
     * Choose the method by the request that produced the string, not by the return type.
     */
    public MineMarkersDetail parseCategory(String result) {
        CategoryParser cp = new CategoryParser();
        MineMarkersDetail jio = null;
        try {
            jio = cp.parser(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jio;
    }

    public MinePhotos parseMediaImg(String result) {
        MediaImgParser mp = new MediaImgParser();
        MinePhotos jio = null;
        try {
            jio = mp.parser(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jio;
    }

    public OrganizationTeachers parseTeachers(String result) {
        OrganizationTeachersParser op = new OrganizationTeachersParser();
        OrganizationTeachers jio = null;
        try {
            jio = op.parser(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jio;
    }

    public MineComments parseMineComments(String result) {
        MineCommentsParser mcp = new MineCommentsParser();
        MineComments jio = null;
        try {
            jio = mcp.parser(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jio;
    }

    public WithdrawDetail parseWithdraw(String result) {
        WithdrawParser wp = new WithdrawParser();
        WithdrawDetail jio = null;
        try {
            jio = wp.parser(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jio;
    }

    public ClassroomList parseClassroomList(String result) {
        ClassroomListParser cp = new ClassroomListParser();
        ClassroomList jio = null;
        try {
            jio = cp.parser(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jio;
    }

    public ClassroomOrderList parseClassroomOrderList(String result) {
        ClassroomOrderListParser cp = new ClassroomOrderListParser();
        ClassroomOrderList jio = null;
        try {
            jio = cp.parser(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jio;
    }

    public ClassroomDetail parseClassroomDetail(String result) {
        ClassroomDetailParser cp = new ClassroomDetailParser();
        ClassroomDetail jio = null;
        try {
            jio = cp.parser(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jio;
    }

    public AppPay parseAppPay(String result) {
        AppPayParser ap = new AppPayParser();
        AppPay jio = null;
        try {
            jio = ap.parser(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jio;
    }
}
