/*
 * Turns raw response strings into typed model objects: each parse method creates a new, dedicated
 * parser, hands it the whole string and returns what that parser builds. Every method catches any
 * Exception thrown while parsing, prints its stack trace and returns null, so callers must
 * null-check each result instead of handling errors. The shared instance comes from getInstance
 * and has no instance fields, so the parse methods can be called in any order.
 */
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

public class ParserManager {

    /**
     * Private so that the only instance is the one getInstance creates.
     */
    private ParserManager() {}

    /**
     * Created lazily on the first getInstance call and then kept; null until that call.
     */
    private static ParserManager manager = null;

    /**
     * Synchronized on the class so two threads calling at once cannot both see null and build
     * separate instances; every later call returns the same object.
     */
    public synchronized static ParserManager getInstance() {
        if (manager == null) {
            manager = new ParserManager();
        }
        return manager;
    }

    /**
     * The result stays null both when the parser throws and when it returns null itself, so a null
     * return does not tell the caller which one happened. Every parse method below repeats this
     * create, try, print, return-null pattern.
     */
    public BaseEntry parseCommon(String result) {
        // A new parser per call means no parser object is shared between calls or threads.
        CommonParser cp = new CommonParser();
        BaseEntry entry = null;
        try {
            entry = cp.parser(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return entry;
    }

    public ClassList parseClassList(String result) {
        ClassListParser cp = new ClassListParser();
        ClassList entry = null;
        try {
            entry = cp.parser(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return entry;
    }

    /**
     * A login response is parsed into a UserDetail rather than a dedicated login type.
     */
    public UserDetail parseLogin(String result) {
        LoginParser lp = new LoginParser();
        UserDetail entry = null;
        try {
            entry = lp.parser(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return entry;
    }

    public ClassStudents parseClassStudents(String result) {
        ClassStudentsParser cp = new ClassStudentsParser();
        ClassStudents entry = null;
        try {
            entry = cp.parser(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return entry;
    }

    /**
     * Finishing a class produces an OrderDetail, not a class model.
     */
    public OrderDetail parseFinishClass(String result) {
        FinishClassParser fp = new FinishClassParser();
        OrderDetail entry = null;
        try {
            entry = fp.parser(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return entry;
    }

    /**
     * WalletParser.parser catches its own JSON errors and returns null, so a null here usually
     * arrives as a plain return value rather than through this catch.
     */
    public WalletDetail parseWallet(String result) {
        WalletParser wp = new WalletParser();
        WalletDetail entry = null;
        try {
            entry = wp.parser(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return entry;
    }

    public OrderList parseOrderList(String result) {
        OrderListParser op = new OrderListParser();
        OrderList entry = null;
        try {
            entry = op.parser(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return entry;
    }

    /**
     * Shares the MineMarkersDetail return type with parseCategory but uses a different parser, so
     * the two methods cannot stand in for each other.
     */
    public MineMarkersDetail parseMarkersList(String result) {
        MarkersParser ml = new MarkersParser();
        MineMarkersDetail entry = null;
        try {
            entry = ml.parser(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return entry;
    }

    public MineMarkersDetail parseCategory(String result) {
        CategoryParser cp = new CategoryParser();
        MineMarkersDetail entry = null;
        try {
            entry = cp.parser(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return entry;
    }

    public MinePhotos parseMediaImg(String result) {
        MediaImgParser mp = new MediaImgParser();
        MinePhotos entry = null;
        try {
            entry = mp.parser(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return entry;
    }

    public OrganizationTeachers parseTeachers(String result) {
        OrganizationTeachersParser op = new OrganizationTeachersParser();
        OrganizationTeachers entry = null;
        try {
            entry = op.parser(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return entry;
    }

    public MineComments parseMineComments(String result) {
        MineCommentsParser mcp = new MineCommentsParser();
        MineComments entry = null;
        try {
            entry = mcp.parser(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return entry;
    }

    /**
     * As with parseWallet, WithdrawParser handles its own parse errors, so empty input or bad JSON
     * shows up here as a returned null.
     */
    public WithdrawDetail parseWithdraw(String result) {
        WithdrawParser wp = new WithdrawParser();
        WithdrawDetail entry = null;
        try {
            entry = wp.parser(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return entry;
    }

    public ClassroomList parseClassroomList(String result) {
        ClassroomListParser cp = new ClassroomListParser();
        ClassroomList entry = null;
        try {
            entry = cp.parser(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return entry;
    }

    public ClassroomOrderList parseClassroomOrderList(String result) {
        ClassroomOrderListParser cp = new ClassroomOrderListParser();
        ClassroomOrderList entry = null;
        try {
            entry = cp.parser(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return entry;
    }

    public ClassroomDetail parseClassroomDetail(String result) {
        ClassroomDetailParser cp = new ClassroomDetailParser();
        ClassroomDetail entry = null;
        try {
            entry = cp.parser(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return entry;
    }

    /**
     * The AppPay result follows the same null-on-failure rule as the other methods.
     */
    public AppPay parseAppPay(String result) {
        AppPayParser ap = new AppPayParser();
        AppPay entry = null;
        try {
            entry = ap.parser(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return entry;
    }
}
