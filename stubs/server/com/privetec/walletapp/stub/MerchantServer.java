/*
 * The stand-in for the merchant server behind ApiRetrofit.BASE_SERVER_URL, which can't be reached
 * from here. A small HTTP server (the JDK's com.sun.net.httpserver and Gson) that keeps its state in
 * memory, seeded only with the banners and the latest version, and computes every reply from what
 * the app sent before. The app reaches it through -Dwalletapp.server=http://127.0.0.1:PORT/.
 * Its SMS gateway prints the codes on the console; the pages it hands out (payment, collection,
 * banner and message pages, placeholder images) are served from its own base URL.
 */
package com.privetec.walletapp.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * 商户服务端的替身：内存状态，每个应答都由之前收到的请求算出
 */
public class MerchantServer {

    static final String TOKEN_EXPIRED = "token已过期，请重新登录";
    static final String PAGE_OVER = "当前页码超过总页码";
    /** 每页条数（账单、消息按天分组计） */
    static final int PAGE_SIZE = 15;
    /** 手续费率：千分之六 */
    static final long FEE_PER_MILLE = 6;
    static final int LATEST_VERSION_CODE = 2;
    static final String LATEST_VERSION_NAME = "1.1";
    static final String[] CHANNELS = {"", "tz.wx.sca", "tz.ali.sca", "tz.qq.sca", "tz.unionpay.sca"};
    static final String[] CHANNEL_NAMES = {"", "微信", "支付宝", "QQ钱包", "银联"};
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");

    private final HttpServer http;
    private final String baseUrl;
    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Api> routes = new HashMap<>();
    private final Map<String, Api> openRoutes = new HashMap<>();
    private final Map<String, Merchant> merchants = new LinkedHashMap<>();
    private final Map<String, Merchant> tokens = new HashMap<>();
    private final Map<String, String> pendingCodes = new HashMap<>();
    private final Map<String, String> sentCodes = new HashMap<>();
    private final Map<String, Order> orders = new HashMap<>();
    private final List<Message> messages = new ArrayList<>();
    private final List<byte[]> files = new ArrayList<>();
    private final List<Banner> banners = new ArrayList<>();
    private int nextMerchantId = 10001;
    private int nextOrder = 1;

    public static MerchantServer start(int port) {
        try {
            return new MerchantServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) throws Exception {
        MerchantServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8686);
        System.out.println("商户服务替身已启动: " + server.baseUrl());
        Thread.currentThread().join();
    }

    private MerchantServer(int port) throws IOException {
        banners.add(new Banner(1, 1, "扫码收款，一码通用", 0x1E88E5));
        banners.add(new Banner(2, 1, "T+1 结算，次日到账", 0x43A047));
        banners.add(new Banner(3, 1, "聚合收款码上线", 0xFB8C00));
        banners.add(new Banner(4, 2, "人民银行", 0xC62828));
        openRoutes.put("api/merchant/sendShortMsgCheckCode.do", this::sendSms);
        openRoutes.put("api/merchant/register.do", this::register);
        openRoutes.put("api/merchant/login.do", this::login);
        openRoutes.put("api/merchant/getBackPwd.do", this::resetPassword);
        routes.put("api/merchant/editPassword.do", this::editPassword);
        routes.put("api/merchant/logout.do", this::logout);
        routes.put("api/merchant/getPersonalInfo.do", this::personalInfo);
        routes.put("api/merchant/getKeyInfo.do", this::keyInfo);
        routes.put("api/massage/getAll.do", this::messageList);
        routes.put("api/authenticate/enterpriseAuth.do", r -> submit(r, 0));
        routes.put("api/authenticate/legalPersonAuth.do", r -> submit(r, 1));
        routes.put("api/authenticate/settlementAuth.do", r -> submit(r, 2));
        routes.put("api/authenticate/storeAuth.do", r -> submit(r, 3));
        routes.put("api/authenticate/getAuthStatus.do", this::authStatus);
        routes.put("api/app/addOpinion.do", this::addOpinion);
        routes.put("api/app/getSlideShow.do", this::slideShow);
        routes.put("api/app/getSettlementRecord.do", this::settlementRecord);
        routes.put("api/app/getSettlementDetails.do", this::settlementDetail);
        routes.put("api/app/getDataAnalyse.do", this::dataAnalyse);
        routes.put("api/app/pay/createUrl.do", this::collectUrl);
        routes.put("api/transaction/getBills.do", this::bills);
        routes.put("api/transaction/getBillDetail.do", this::billDetail);
        routes.put("api/transaction/getTransactions.do", this::transactions);
        routes.put("api/transaction/merchant/add.do", this::addOrder);
        routes.put("api/transaction/merchant/query.do", this::queryOrder);
        routes.put("api/merchantaccount/get.do", this::account);
        routes.put("api/version/getVersion.do", this::version);
        routes.put("api/v1/files/uploadFile.do", this::uploadFile);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
        baseUrl = "http://127.0.0.1:" + port() + "/";
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return baseUrl;
    }

    public void stop() {
        http.stop(0);
    }

    /** 最近一次“发送”到该手机号的验证码 */
    public synchronized String smsCode(String phone) {
        return sentCodes.get(phone);
    }

    // ---------------------------------------------------------------- 账号

    private Object sendSms(Req r) {
        String phone = r.s("phone");
        String code = String.format("%06d", random.nextInt(1000000));
        pendingCodes.put(phone, code);
        sentCodes.put(phone, code);
        System.out.println("[短信网关] 发送验证码 " + code + " 到 " + phone);
        return null;
    }

    private void checkCode(String phone, String code) throws Fail {
        if (code == null || !code.equals(pendingCodes.get(phone))) {
            throw new Fail("验证码错误");
        }
        pendingCodes.remove(phone);
    }

    private Object register(Req r) throws Fail {
        String phone = r.s("phone");
        if (merchants.containsKey(phone)) {
            throw new Fail("该手机号已注册");
        }
        checkCode(phone, r.s("verifyCode"));
        Merchant m = new Merchant(nextMerchantId++, phone, r.s("password"));
        m.payaddress = "PA" + m.id + Long.toHexString(random.nextLong() & 0xffffffffL);
        merchants.put(phone, m);
        message(m, "注册成功", "欢迎使用，您的商户号为 " + m.merchantNo + "，请先完成商户认证。");
        return null;
    }

    private Merchant registered(String phone) throws Fail {
        Merchant m = merchants.get(phone);
        if (m == null) {
            throw new Fail("手机号未注册");
        }
        return m;
    }

    private Object login(Req r) throws Fail {
        Merchant m = registered(r.s("phone"));
        if (!m.password.equals(r.s("password"))) {
            throw new Fail("密码错误");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, m);
        return map("phone", m.phone, "token", token, "isExamine", isExamine(m),
                "merchantId", String.valueOf(m.id), "merchantNo", m.merchantNo, "merchantName", m.merchantName);
    }

    private Object resetPassword(Req r) throws Fail {
        Merchant m = registered(r.s("phone"));
        checkCode(m.phone, r.s("verifyCode"));
        m.password = r.s("newPassword");
        tokens.values().removeIf(m::equals);
        return null;
    }

    private Object editPassword(Req r) throws Fail {
        if (!r.m.password.equals(r.s("password"))) {
            throw new Fail("原密码错误");
        }
        r.m.password = r.s("newPassword");
        tokens.values().removeIf(r.m::equals);
        return null;
    }

    private Object logout(Req r) {
        tokens.remove(r.token);
        return null;
    }

    private Object personalInfo(Req r) {
        Merchant m = r.m;
        return map("headImage", baseUrl + "img/head.png", "merchantId", m.id, "merchantNo", m.merchantNo,
                "phone", m.phone, "merchantName", m.merchantName, "isExamine", isExamine(m));
    }

    private Object keyInfo(Req r) throws Exception {
        Merchant m = r.m;
        if (m.keys == null) {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            m.keys = generator.generateKeyPair();
        }
        return map("payaddress", m.payaddress,
                "privateRsaKey", Rsa.base64(m.keys.getPrivate().getEncoded()),
                "publicRsaKey", Rsa.base64(m.keys.getPublic().getEncoded()));
    }

    // ---------------------------------------------------------------- 认证

    private Object submit(Req r, int index) {
        Step step = r.m.steps[index];
        step.fields.clear();
        for (String name : step.required) {
            step.fields.put(name, r.s(name));
        }
        step.files = r.files.size();
        step.status = 2;
        return null;
    }

    /** 读取状态时审核待审的资料：字段齐全、照片已传为通过，否则失败 */
    private int isExamine(Merchant m) {
        boolean failed = false, started = false, all = true;
        for (Step step : m.steps) {
            if (step.status == 2) {
                boolean ok = step.files >= step.needFiles && !step.fields.containsValue("");
                step.status = ok ? 1 : 3;
                message(m, step.name + (ok ? "审核通过" : "审核失败"),
                        ok ? "您提交的" + step.name + "资料已审核通过。" : "您提交的" + step.name + "资料不完整，请重新提交。");
                if (ok && step == m.steps[0]) {
                    String abbreviation = step.fields.get("abbreviation");
                    m.merchantName = abbreviation.isEmpty() ? step.fields.get("enterpriseName") : abbreviation;
                }
            }
            failed |= step.status == 3;
            started |= step.status == 1;
            all &= step.status == 1;
        }
        return all ? 1 : failed ? 3 : started ? 2 : 0;
    }

    private Object authStatus(Req r) {
        isExamine(r.m);
        Step[] s = r.m.steps;
        return map("enterpriseStatus", s[0].status, "legalPersonStatus", s[1].status,
                "settlementStatus", s[2].status, "storeStatus", s[3].status);
    }

    private Object addOpinion(Req r) throws Fail {
        if (r.s("content").isEmpty()) {
            throw new Fail("反馈内容不能为空");
        }
        r.m.opinions.add(map("content", r.s("content"), "phoneNumber", r.s("phoneNumber"), "files", r.files.size()));
        return null;
    }

    private Object uploadFile(Req r) throws Fail {
        if (r.files.isEmpty()) {
            throw new Fail("请选择上传的文件");
        }
        files.addAll(r.files);
        return map("url", baseUrl + "files/" + (files.size() - 1));
    }

    // ---------------------------------------------------------------- 首页、消息、版本

    private Object slideShow(Req r) throws Fail {
        int type = r.i("type");
        List<Object> list = new ArrayList<>();
        for (Banner b : banners) {
            if (b.type == type) {
                list.add(map("id", String.valueOf(b.id), "imageUrl", baseUrl + "img/" + b.id + ".png",
                        "skipUrl", baseUrl + "banner/" + b.id + ".html", "title", b.title));
            }
        }
        if (list.isEmpty()) {
            throw new Fail("类型错误");
        }
        return list;
    }

    private void message(Merchant m, String title, String content) {
        Message msg = new Message(messages.size(), title, content);
        messages.add(msg);
        m.messages.add(0, msg);
    }

    private Object messageList(Req r) throws Fail {
        Map<String, List<Object>> days = new LinkedHashMap<>();
        for (Message msg : r.m.messages) {
            days.computeIfAbsent(DAY.format(msg.time), d -> new ArrayList<>()).add(map("title", msg.title,
                    "content", msg.content, "createTime", TIME.format(msg.time),
                    "url", baseUrl + "message/" + msg.id + ".html"));
        }
        List<Object> groups = new ArrayList<>();
        days.forEach((day, list) -> groups.add(map("createTme", day, "massage", list)));
        return pageOrEmpty(groups, r.i("page"), PAGE_SIZE);
    }

    private Object version(Req r) throws Fail {
        int current;
        try {
            current = Integer.parseInt(r.s("versionName"));
        } catch (NumberFormatException e) {
            throw new Fail("版本号错误");
        }
        return map("bl", LATEST_VERSION_CODE > current,
                "url", baseUrl + "download/walletapp-" + LATEST_VERSION_NAME + ".apk",
                "msg", "发现新版本 V" + LATEST_VERSION_NAME + "，是否立即更新？");
    }

    // ---------------------------------------------------------------- 收款订单

    private Object addOrder(Req r) throws Exception {
        Merchant m = r.m;
        String plain;
        try {
            plain = Rsa.decrypt(r.s("data"), m.keys.getPrivate());
        } catch (Exception e) {
            throw new Fail("数据解密失败");
        }
        if (!Rsa.verify(plain, r.s("signature"), m.keys.getPublic())) {
            throw new Fail("验签失败");
        }
        JsonObject o = JsonParser.parseString(plain).getAsJsonObject();
        if (!m.payaddress.equals(str(o, "merchantName"))) {
            throw new Fail("商户不存在");
        }
        int channel = Arrays.asList(CHANNELS).indexOf(str(o, "type"));
        if (channel < 1) {
            throw new Fail("支付方式不正确");
        }
        String orderId = str(o, "orderId");
        for (Order old : m.orders) {
            if (old.orderId.equals(orderId)) {
                throw new Fail("订单号重复");
            }
        }
        int gatheringType = o.has("gatheringType") ? o.get("gatheringType").getAsInt() : 1;
        if (gatheringType == 2 && str(o, "authCode").isEmpty()) {
            throw new Fail("付款码不能为空");
        }
        Order order = newOrder(m, orderId, channel, gatheringType, cents(str(o, "amount")));
        if (gatheringType == 2) {
            pay(order);
        }
        String reply = gson.toJson(map("url", baseUrl + "pay/" + order.orderIdPt,
                "orderIdPt", order.orderIdPt, "orderId", order.orderId));
        return map("result", Rsa.encrypt(reply, m.keys.getPublic()), "signature", Rsa.sign(reply, m.keys.getPrivate()));
    }

    private Order newOrder(Merchant m, String orderId, int channel, int gatheringType, long cents) {
        Order order = new Order(m, String.format("P%s%06d", LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE),
                nextOrder++), orderId, channel, gatheringType, cents);
        orders.put(order.orderIdPt, order);
        m.orders.add(order);
        return order;
    }

    private void pay(Order order) {
        order.payStatus = 1;
        order.payTime = LocalDateTime.now().truncatedTo(ChronoUnit.SECONDS);
        message(order.m, "收款到账 ￥" + money(order.cents),
                CHANNEL_NAMES[order.channel] + "收款 ￥" + money(order.cents) + "，订单号 " + order.orderIdPt);
    }

    private static long cents(String amount) throws Fail {
        try {
            BigDecimal value = new BigDecimal(amount);
            if (value.signum() > 0 && value.scale() <= 2) {
                return value.movePointRight(2).longValueExact();
            }
        } catch (RuntimeException e) {
            // 落到下面的金额错误
        }
        throw new Fail("金额不正确");
    }

    private Object queryOrder(Req r) {
        String id = r.s("orderId");
        for (Order o : r.m.orders) {
            if (o.orderId.equals(id) || o.orderIdPt.equals(id)) {
                return map("amountStr", money(o.cents), "createTime", TIME.format(o.createTime),
                        "gatheringType", o.gatheringType, "orderType", 1, "payStatus", o.payStatus, "coinType", "rmb");
            }
        }
        return "";
    }

    /** 商户的收款码：付款方打开后输入金额付款 */
    private Object collectUrl(Req r) {
        return map("url", baseUrl + "collect/" + r.m.payaddress);
    }

    // ---------------------------------------------------------------- 由已付订单算出的账单、结算、统计

    private List<Order> paid(Merchant m) {
        List<Order> list = new ArrayList<>();
        for (Order o : m.orders) {
            if (o.payStatus == 1) {
                list.add(o);
            }
        }
        list.sort(Comparator.comparing((Order o) -> o.payTime).thenComparing(o -> o.orderIdPt).reversed());
        return list;
    }

    private Object bills(Req r) throws Fail {
        Map<String, List<Object>> days = new LinkedHashMap<>();
        for (Order o : paid(r.m)) {
            days.computeIfAbsent(DAY.format(o.payTime), d -> new ArrayList<>()).add(map("orderIdPt", o.orderIdPt,
                    "type", String.valueOf(o.channel), "time", TIME.format(o.payTime), "amount", money(o.cents)));
        }
        List<Object> groups = new ArrayList<>();
        days.forEach((day, list) -> groups.add(map("date", day, "count", String.valueOf(list.size()), "content", list)));
        return page(groups, r.i("page"), PAGE_SIZE);
    }

    private Object billDetail(Req r) throws Fail {
        Order o = orders.get(r.s("orderIdPt"));
        if (o == null || o.m != r.m) {
            throw new Fail("订单不存在");
        }
        return map("amount", money(o.cents), "fee", money(o.fee), "createTime", TIME.format(o.createTime),
                "type", "0" + o.channel, "gatheringType", o.gatheringType, "merchantName", r.m.merchantName,
                "orderIdPt", o.orderIdPt);
    }

    /** T+1 结算：每天的收款次日结算（结算账户已认证时），当天的为结算中；最新的在前 */
    private List<Settlement> settlements(Merchant m) {
        TreeMap<LocalDate, Settlement> days = new TreeMap<>(Comparator.reverseOrder());
        LocalDate today = LocalDate.now();
        for (Order o : paid(m)) {
            LocalDate day = o.payTime.toLocalDate();
            Settlement s = days.computeIfAbsent(day, d -> new Settlement(d,
                    d.isBefore(today) ? (m.steps[2].status == 1 ? 1 : 0) : 2));
            s.net += o.cents - o.fee;
            s.fee += o.fee;
        }
        return new ArrayList<>(days.values());
    }

    private Object settlementRecord(Req r) throws Fail {
        List<Object> list = new ArrayList<>();
        for (Settlement s : settlements(r.m)) {
            list.add(map("settlementTime", DAY.format(s.day), "content", map("settlementTotalMoney", money(s.net))));
        }
        return pageOrEmpty(list, r.i("page"), r.i("size"));
    }

    private Object settlementDetail(Req r) throws Fail {
        for (Settlement s : settlements(r.m)) {
            if (DAY.format(s.day).equals(r.s("settlementTime"))) {
                return map("settlementMoney", money(s.net), "settlementNo", "JS" + s.day.format(DateTimeFormatter.BASIC_ISO_DATE) + r.m.id,
                        "settlementFee", money(s.fee), "settlementStatus", s.status, "settlementTime", DAY.format(s.day));
            }
        }
        throw new Fail("结算记录不存在");
    }

    /** 收支明细：每笔已付订单一条收入（实收），每笔已结算记录在次日零点一条支出 */
    private Object transactions(Req r) throws Fail {
        List<Object[]> lines = new ArrayList<>();
        for (Order o : paid(r.m)) {
            lines.add(new Object[]{o.payTime, 1, o.cents - o.fee});
        }
        for (Settlement s : settlements(r.m)) {
            if (s.status == 1) {
                lines.add(new Object[]{s.day.plusDays(1).atStartOfDay(), 2, s.net});
            }
        }
        lines.sort((a, b) -> ((LocalDateTime) b[0]).compareTo((LocalDateTime) a[0]));
        List<Object> list = new ArrayList<>();
        for (Object[] line : lines) {
            list.add(map("createTime", TIME.format((LocalDateTime) line[0]), "orderType", line[1], "amount", money((Long) line[2])));
        }
        return page(list, r.i("page"), PAGE_SIZE);
    }

    private Object account(Req r) {
        Step step = r.m.steps[2];
        if (step.status == 0) {
            return "";
        }
        long balance = 0;
        for (Settlement s : settlements(r.m)) {
            balance += s.status == 1 ? 0 : s.net;
        }
        return map("balance", money(balance), "bankName", step.fields.get("bankName"),
                "bankcard", step.fields.get("bankcard"), "username", step.fields.get("name"));
    }

    /** 按日（1）、月（2）、年（3）统计；billTime 的月、日可带或不带前导零 */
    private Object dataAnalyse(Req r) throws Fail {
        int timeStatus = r.i("timeStatus");
        LocalDate from;
        LocalDate to;
        try {
            int[] p = Arrays.stream(r.s("billTime").split("-")).mapToInt(Integer::parseInt).toArray();
            if (timeStatus == 1) {
                from = LocalDate.of(p[0], p[1], p[2]);
                to = from.plusDays(1);
            } else if (timeStatus == 2) {
                from = LocalDate.of(p[0], p[1], 1);
                to = from.plusMonths(1);
            } else if (timeStatus == 3) {
                from = LocalDate.of(p[0], 1, 1);
                to = from.plusYears(1);
            } else {
                throw new Fail("统计类型错误");
            }
        } catch (RuntimeException e) {
            throw new Fail("日期格式错误");
        }
        int count = 0;
        long amount = 0;
        long fee = 0;
        for (Order o : paid(r.m)) {
            LocalDate day = o.payTime.toLocalDate();
            if (!day.isBefore(from) && day.isBefore(to)) {
                count++;
                amount += o.cents;
                fee += o.fee;
            }
        }
        return map("totalAmount", amount / 100.0, "count", count, "totalFee", fee / 100.0, "actualFee", (amount - fee) / 100.0);
    }

    // ---------------------------------------------------------------- 付款方、图片与页面（GET）

    private void page(HttpExchange ex, String path, Map<String, String> query) throws IOException {
        Matcher matcher = Pattern.compile("(pay|collect|img|banner|message|files)/([^/.]+)(\\.\\w+)?").matcher(path);
        if (!matcher.matches()) {
            send(ex, 404, "text/plain;charset=UTF-8", "404".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String id = matcher.group(2);
        String html = null;
        switch (matcher.group(1)) {
            case "pay": {
                Order o = orders.get(id);
                if (o != null && o.payStatus == 0) {
                    pay(o);
                }
                html = o == null ? html("订单不存在", "") : paidPage(o);
                break;
            }
            case "collect": {
                Merchant m = null;
                for (Merchant each : merchants.values()) {
                    m = each.payaddress.equals(id) ? each : m;
                }
                if (m == null) {
                    html = html("商户不存在", "");
                } else if (query.containsKey("amount")) {
                    try {
                        long cents = cents(query.get("amount"));
                        int channel = Integer.parseInt(query.get("channel"));
                        if (channel < 1 || channel >= CHANNELS.length) {
                            throw new Fail("支付方式不正确");
                        }
                        Order o = newOrder(m, "C" + System.currentTimeMillis(), channel, 1, cents);
                        pay(o);
                        html = paidPage(o);
                    } catch (Fail | RuntimeException e) {
                        html = html(e instanceof Fail ? e.getMessage() : "支付方式不正确", "<a href=\"" + id + "\">返回</a>");
                    }
                } else {
                    StringBuilder options = new StringBuilder();
                    for (int i = 1; i < CHANNELS.length; i++) {
                        options.append("<option value=\"").append(i).append("\">").append(CHANNEL_NAMES[i]).append("</option>");
                    }
                    html = html("向 " + shownName(m) + " 付款", "<form>金额 <input name=\"amount\"> <select name=\"channel\">"
                            + options + "</select> <button>付款</button></form>");
                }
                break;
            }
            case "banner":
                for (Banner b : banners) {
                    html = String.valueOf(b.id).equals(id) ? html(b.title, "") : html;
                }
                break;
            case "message":
                for (Message msg : messages) {
                    html = String.valueOf(msg.id).equals(id) ? html(msg.title, "<p>" + TIME.format(msg.time) + "</p><p>"
                            + escape(msg.content) + "</p>") : html;
                }
                break;
            case "img": {
                int color = "head".equals(id) ? 0x9E9E9E : -1;
                for (Banner b : banners) {
                    color = String.valueOf(b.id).equals(id) ? b.color : color;
                }
                if (color != -1) {
                    send(ex, 200, "image/png", png(color));
                    return;
                }
                break;
            }
            default: {
                int index = id.matches("\\d+") ? Integer.parseInt(id) : -1;
                if (index >= 0 && index < files.size()) {
                    send(ex, 200, "application/octet-stream", files.get(index));
                    return;
                }
            }
        }
        if (html == null) {
            send(ex, 404, "text/plain;charset=UTF-8", "404".getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
        }
    }

    private String paidPage(Order o) {
        return html("支付成功", "<p>￥" + money(o.cents) + "</p><p>" + CHANNEL_NAMES[o.channel] + " · "
                + escape(shownName(o.m)) + "</p><p>订单号 " + o.orderIdPt + "</p>");
    }

    /** 付款方页面上的商户名：认证前用商户号 */
    private static String shownName(Merchant m) {
        return m.merchantName.isEmpty() ? m.merchantNo : m.merchantName;
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + escape(title) + "</title></head><body><h3>" + escape(title) + "</h3>" + body + "</body></html>";
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** 纯色占位图 */
    private static byte[] png(int color) throws IOException {
        BufferedImage image = new BufferedImage(360, 150, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                image.setRGB(x, y, color);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- HTTP：信封、token、分页

    private void handle(HttpExchange ex) throws IOException {
        try {
            synchronized (this) {
                String path = ex.getRequestURI().getPath().substring(1);
                Api api = openRoutes.containsKey(path) ? openRoutes.get(path) : routes.get(path);
                Req r = Req.read(ex);
                if (api == null) {
                    page(ex, path, r.fields);
                    return;
                }
                Map<String, Object> reply;
                try {
                    if (!openRoutes.containsKey(path)) {
                        r.m = tokens.get(r.s("token"));
                        if (r.m == null) {
                            throw new Fail(401, TOKEN_EXPIRED);
                        }
                        r.token = r.s("token");
                    }
                    reply = map("code", 200, "msg", "成功", "data", api.handle(r));
                } catch (Fail f) {
                    reply = map("code", f.code, "msg", f.getMessage(), "data", null);
                } catch (Exception e) {
                    e.printStackTrace();
                    reply = map("code", 500, "msg", "系统异常", "data", null);
                }
                send(ex, 200, "application/json;charset=UTF-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    private static <T> List<T> page(List<T> all, int page, int size) throws Fail {
        if (page < 1 || size < 1 || page > 1 && (long) (page - 1) * size >= all.size()) {
            throw new Fail(PAGE_OVER);
        }
        return new ArrayList<>(all.subList((page - 1) * size, Math.min(all.size(), page * size)));
    }

    /** 消息和结算记录的页面以 data 为空串表示没有更多 */
    private static Object pageOrEmpty(List<Object> all, int page, int size) {
        try {
            return page(all, page, size);
        } catch (Fail e) {
            return "";
        }
    }

    static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    private static String str(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : "";
    }

    static String money(long cents) {
        return (cents < 0 ? "-" : "") + Math.abs(cents) / 100 + String.format(".%02d", Math.abs(cents) % 100);
    }

    // ---------------------------------------------------------------- 状态

    interface Api {
        Object handle(Req r) throws Exception;
    }

    /** 业务错误：400（或 401）与中文提示 */
    static class Fail extends Exception {
        final int code;

        Fail(String msg) {
            this(400, msg);
        }

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** 一次请求：表单字段或 multipart 的文本字段与文件 */
    static class Req {
        final Map<String, String> fields = new HashMap<>();
        final List<byte[]> files = new ArrayList<>();
        Merchant m;
        String token;

        String s(String name) {
            String value = fields.get(name);
            return value == null ? "" : value;
        }

        int i(String name) throws Fail {
            try {
                return Integer.parseInt(s(name));
            } catch (NumberFormatException e) {
                throw new Fail("参数错误：" + name);
            }
        }

        static Req read(HttpExchange ex) throws IOException {
            Req r = new Req();
            InputStream in = ex.getRequestBody();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            for (int n; (n = in.read(chunk)) > 0; ) {
                buffer.write(chunk, 0, n);
            }
            String body = new String(buffer.toByteArray(), StandardCharsets.ISO_8859_1);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(type == null ? "" : type);
            if (type != null && type.startsWith("multipart/") && boundary.find()) {
                for (String part : body.split(Pattern.quote("--" + boundary.group(1)))) {
                    int split = part.indexOf("\r\n\r\n");
                    Matcher name = Pattern.compile(";\\s*name=\"([^\"]*)\"").matcher(split < 0 ? "" : part.substring(0, split));
                    if (!name.find()) {
                        continue;
                    }
                    String content = part.substring(split + 4, part.length() - (part.endsWith("\r\n") ? 2 : 0));
                    byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
                    if (part.substring(0, split).contains("filename=")) {
                        if (bytes.length > 0) {
                            r.files.add(bytes);
                        }
                    } else {
                        r.fields.putIfAbsent(name.group(1), new String(bytes, StandardCharsets.UTF_8));
                    }
                }
            } else {
                String query = ex.getRequestURI().getRawQuery();
                String form = new String(buffer.toByteArray(), StandardCharsets.UTF_8) + (query == null ? "" : "&" + query);
                for (String pair : form.split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        r.fields.putIfAbsent(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                                URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                    }
                }
            }
            return r;
        }
    }

    /** 认证的一步：提交后为 2（审核中），下次读取状态时审核为 1 或 3 */
    static class Step {
        final String name;
        final String[] required;
        final int needFiles;
        final Map<String, String> fields = new HashMap<>();
        int files;
        int status;

        Step(String name, int needFiles, String... required) {
            this.name = name;
            this.needFiles = needFiles;
            this.required = required;
        }
    }

    static class Merchant {
        final int id;
        final String phone;
        final String merchantNo;
        String password;
        String merchantName = "";
        String payaddress;
        KeyPair keys;
        final Step[] steps = {
                new Step("企业认证", 1, "enterpriseName", "abbreviation", "registerAddr", "registerNo",
                        "businessProject", "businessAddr", "telephone"),
                new Step("法人认证", 1, "lpName", "idCard"),
                new Step("结算信息", 0, "name", "bankcard", "bankName", "branchBank", "openCity"),
                new Step("店铺资料", 3)};
        final List<Order> orders = new ArrayList<>();
        final List<Message> messages = new ArrayList<>();
        final List<Object> opinions = new ArrayList<>();

        Merchant(int id, String phone, String password) {
            this.id = id;
            this.phone = phone;
            this.password = password;
            this.merchantNo = String.format("TZ%08d", id);
        }
    }

    static class Order {
        final Merchant m;
        final String orderIdPt;
        final String orderId;
        final int channel;
        final int gatheringType;
        final long cents;
        final long fee;
        final LocalDateTime createTime = LocalDateTime.now().truncatedTo(ChronoUnit.SECONDS);
        LocalDateTime payTime;
        int payStatus;

        Order(Merchant m, String orderIdPt, String orderId, int channel, int gatheringType, long cents) {
            this.m = m;
            this.orderIdPt = orderIdPt;
            this.orderId = orderId;
            this.channel = channel;
            this.gatheringType = gatheringType;
            this.cents = cents;
            this.fee = (cents * FEE_PER_MILLE + 500) / 1000;
        }
    }

    static class Settlement {
        final LocalDate day;
        final int status;
        long net;
        long fee;

        Settlement(LocalDate day, int status) {
            this.day = day;
            this.status = status;
        }
    }

    static class Message {
        final int id;
        final String title;
        final String content;
        final LocalDateTime time = LocalDateTime.now().truncatedTo(ChronoUnit.SECONDS);

        Message(int id, String title, String content) {
            this.id = id;
            this.title = title;
            this.content = content;
        }
    }

    static class Banner {
        final int id;
        final int type;
        final String title;
        final int color;

        Banner(int id, int type, String title, int color) {
            this.id = id;
            this.type = type;
            this.title = title;
            this.color = color;
        }
    }
}
