// Part of the stand-in for the app's own server, which can't be had (see HuajiaServer).
package huajia.server;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/** What the server replacement keeps while it runs: users, tickets, SMS codes and uploaded files. */
public class Store {
    private final HuajiaServer server;
    public final Set<String> tickets = new HashSet<>();
    public final Map<String, String> smsCodes = new HashMap<>();
    public final List<User> users = new ArrayList<>();
    private final File uploads;
    private int nextUid = 10001;
    private final java.util.Random random = new java.util.Random();

    Store(HuajiaServer server) {
        this.server = server;
        try {
            uploads = Files.createTempDirectory("huajia-uploads").toFile();
            Files.write(new File(uploads, "agreement.html").toPath(),
                    "<html><body><h1>用户协议</h1><p>使用本应用即表示您同意本协议。</p></body></html>".getBytes("UTF-8"));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A fresh random token (not a ticket of this server). */
    public static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public String newTicket() {
        String t = newToken();
        tickets.add(t);
        return t;
    }

    /** Sends (here: logs) a new six-digit code for the phone. */
    public String sendSms(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        HuajiaServer.log("SMS code for " + phone + ": " + code);
        return code;
    }

    /** True once for the code last sent to the phone. */
    public boolean checkSms(String phone, String code) {
        if (code != null && !code.isEmpty() && code.equals(smsCodes.get(phone))) {
            smsCodes.remove(phone);
            return true;
        }
        return false;
    }

    public User user(String uid) {
        for (User u : users) {
            if (u.uid.equals(uid)) return u;
        }
        return null;
    }

    public User userByPhone(String phone) {
        for (User u : users) {
            if (phone != null && phone.equals(u.phone)) return u;
        }
        return null;
    }

    public User userByOpenid(String openid) {
        for (User u : users) {
            if (openid != null && openid.equals(u.openid)) return u;
        }
        return null;
    }

    public User newUser(String nickname) {
        User u = new User();
        u.uid = String.valueOf(nextUid++);
        u.nickname = nickname;
        users.add(u);
        return u;
    }

    /** A user the replacement starts with, who logs in by SMS with this phone like anyone else (see README). */
    public User newUser(String nickname, String phone) {
        User u = newUser(nickname);
        u.phone = phone;
        return u;
    }

    /** Keeps an uploaded file and gives the URL that serves it back. */
    public String saveFile(HuajiaServer.Upload upload) throws IOException {
        String name = UUID.randomUUID().toString().replace("-", "") + "_" + upload.filename.replaceAll("[^A-Za-z0-9._-]", "");
        Files.write(new File(uploads, name).toPath(), upload.content);
        return server.root() + "files/" + name;
    }

    public File file(String name) {
        File f = new File(uploads, name);
        return name.contains("/") || !f.isFile() ? null : f;
    }

    /** The user in the shape of the app's user beans (getUserInfoBean.UserBean, LoadBean's user). */
    public static Map<String, Object> userMap(User u) {
        Map<String, Object> m = new java.util.LinkedHashMap<>();
        m.put("uid", u.uid);
        m.put("phone", u.phone);
        m.put("nickname", u.nickname);
        m.put("username", u.username);
        m.put("avator", u.avator);
        m.put("gender", u.gender);
        m.put("birth", u.birth);
        m.put("province", u.province);
        m.put("city", u.city);
        m.put("area", u.area);
        m.put("areaname", u.areaname);
        Map<String, Object> college = new java.util.LinkedHashMap<>();
        college.put("cid", u.collegeId);
        college.put("cname", u.collegeName);
        college.put("grade", u.collegeGrade);
        m.put("college", college);
        Map<String, Object> artists = new java.util.LinkedHashMap<>();
        artists.put("aid", u.artId);
        artists.put("aname", u.artName);
        artists.put("grade", u.artGrade);
        m.put("artists", artists);
        m.put("purview", u.purview);
        return m;
    }

    /** A user as the app's beans read it (getUserInfoBean.UserBean, LoadBean's user, ...). */
    public static class User {
        public String uid;
        public String phone = "";
        public String openid;
        public String nickname = "";
        public String username = "";
        public String avator = "";
        public String gender = "";
        public String birth = "";
        public String province = "";
        public String city = "";
        public String area = "";
        public String areaname = "";
        /** The college and troupe the user belongs to, with rank and rights ("purview"), if any. */
        public String collegeId = "";
        public String collegeName = "";
        public String collegeGrade = "";
        public String artId = "";
        public String artName = "";
        public String artGrade = "";
        public String purview = "";
    }
}
