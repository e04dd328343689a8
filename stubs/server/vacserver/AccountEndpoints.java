/*
 * Part of the backend stand-in (see StubServer): the endpoints of the app's Account jobs
 * (register, sign in, check/resend e-mail and SMS codes, change mobile, forgot/update password,
 * profile get/update, image upload, delete profession/education). Accounts live in memory;
 * the codes the real service would e-mail or text are printed on the console.
 * Until the shared State lands, the accounts are kept here (the lead reconciles with CoreEndpoints).
 */
package vacserver;

import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

final class AccountEndpoints {
    private AccountEndpoints() {
    }

    /** One account as the service keeps it. Flags are "True"/"False" as the app's XML compares them. */
    static final class Account {
        String id, email, password = "", title = "", name = "", firstname = "", lastname = "";
        String mobile = "", code = "", dob = "", parent = "True", profession = "", speciality = "";
        String docregno = "", address = "", city = "", state = "", pin = "", country = "";
        String emailVerify = "False", mobileVerify = "False", image = "";
        String fbUser = "False", googleUser = "False";
        String emailCode = "", smsCode = "", forgotKey = "";
    }

    static final Map<String, Account> ACCOUNTS = new ConcurrentHashMap<>();
    static final Map<String, byte[]> IMAGES = new ConcurrentHashMap<>();
    private static final Random RANDOM = new Random();
    private static int nextId = 1000;

    static Account find(String email) {
        return email == null ? null : ACCOUNTS.get(email.trim().toLowerCase(Locale.ROOT));
    }

    static synchronized Account create(String email) {
        Account a = new Account();
        a.id = String.valueOf(++nextId);
        a.email = email.trim();
        ACCOUNTS.put(a.email.toLowerCase(Locale.ROOT), a);
        return a;
    }

    static String code() {
        return String.format("%04d", RANDOM.nextInt(10000));
    }

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** <root><k1>v1</k1>...</root> */
    static String xml(String root, String... kv) {
        StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><").append(root).append('>');
        for (int i = 0; i + 1 < kv.length; i += 2) {
            b.append('<').append(kv[i]).append('>').append(esc(kv[i + 1])).append("</").append(kv[i]).append('>');
        }
        return b.append("</").append(root).append('>').toString();
    }

    static String tf(boolean b) {
        return b ? "True" : "False";
    }

    static void register(StubServer s) {
        // pages whose last path segment is shared: dispatched on the folder
        s.page("default.aspx", r -> {
            String p = r.path.toLowerCase(Locale.ROOT);
            return p.contains("/getinfo/") ? getInfo(r) : login(r);
        });
        s.page("", r -> {
            String p = r.path.toLowerCase(Locale.ROOT);
            if (p.contains("/forgotpassword/")) {
                return forgotOptions(r);
            } else if (p.contains("/createpassword/")) {
                return createPassword(r);
            } else if (p.contains("/updatepassword/")) {
                return updatePassword(r);
            }
            return xml("Error", "Message", "not served: " + r.path);
        });
        s.page("check_user.aspx", AccountEndpoints::checkUser);
        s.page("register.aspx", AccountEndpoints::registerAccount);
        s.page("SendForgot.aspx", AccountEndpoints::sendForgot);
        s.page("Check_User_Email.aspx", r -> {
            Account a = find(r.get("email"));
            return xml("CheckUserEmail", "EmailVerify", a == null ? "false" : a.emailVerify,
                    "Message", a == null ? "Email address not registered" : "Email address not verified yet");
        });
        s.page("Send_User_Email.aspx", r -> {
            Account a = find(r.get("email"));
            if (a == null) {
                return xml("SendUserEmail", "EmailSend", "false", "Message", "Email address not registered");
            }
            a.emailCode = code();
            System.out.println("[server] e-mail to " + a.email + ": open /android_apps/Vaccine_Reminder/Verify_Email.aspx?email="
                    + a.email + "&code=" + a.emailCode + " to verify (code " + a.emailCode + ")");
            return xml("SendUserEmail", "EmailSend", "true", "Message", "Verification email sent");
        });
        // the link of the verification e-mail
        s.page("Verify_Email.aspx", r -> {
            Account a = find(r.get("email"));
            boolean ok = a != null && !a.emailCode.isEmpty() && a.emailCode.equals(r.get("code"));
            if (ok) {
                a.emailVerify = "True";
            }
            return xml("VerifyEmail", "EmailVerify", tf(ok));
        });
        s.page("Check_User_Mobile.aspx", r -> {
            Account a = find(r.get("email"));
            boolean ok = a != null && !a.smsCode.isEmpty() && a.smsCode.equals(r.get("mobcode"));
            if (ok) {
                a.mobileVerify = "True";
            }
            return xml("CheckUserMobile", "MobileVerify", ok ? "true" : "false",
                    "Message", ok ? "Mobile number verified" : "Incorrect verification code");
        });
        s.page("Send_User_Mobile.aspx", r -> {
            Account a = find(r.get("email"));
            if (a == null || a.mobile.isEmpty()) {
                return xml("SendUserSMS", "SMSSend", "false", "Message", "No mobile number registered");
            }
            a.smsCode = code();
            System.out.println("[server] SMS from VM-PEDCAL to +" + a.code + a.mobile + ": Your verification code is " + a.smsCode);
            return xml("SendUserSMS", "SMSSend", "true", "Message", "Verification SMS sent");
        });
        s.page("Change_User_Mobile.aspx", r -> changeMobile(r, null));
        s.page("Change_User_Mobile_Full.aspx", r -> changeMobile(r, r.get("newmobcode")));
        s.page("update_profile.aspx", r -> {
            Account a = find(r.get("email"));
            if (a == null) {
                return xml("UpdateProfile", "Sucess", "False", "Message", "Account not found");
            }
            a.title = r.get("utitle");
            a.name = r.get("uname");
            a.dob = r.get("dob");
            a.firstname = r.get("firstname");
            a.lastname = r.get("lastname");
            if (!r.get("councode").isEmpty()) {
                a.code = r.get("councode");
            }
            if (!r.get("mobile").equals(a.mobile)) {
                a.mobile = r.get("mobile");
                a.mobileVerify = "False";
            }
            if (r.get("profile_image").equals("noimage")) {
                a.image = "";
            } else {
                a.image = a.id + ".jpg";
            }
            return xml("UpdateProfile", "Sucess", "True", "UserProfileID", a.id, "UserTitle", a.title, "UserName", a.name,
                    "UserEmail", a.email, "UserMobile", a.mobile, "UserDOB", a.dob, "UserCountryCode", a.code,
                    "UserProfileImage", a.image, "Message", "Profile updated");
        });
        s.page("update_geo.aspx", r -> {
            Account a = find(r.get("email"));
            if (a == null) {
                return xml("UpdateProfile", "Sucess", "False", "Message", "Account not found");
            }
            a.address = r.get("address");
            a.city = r.get("city");
            a.state = r.get("post_state");
            a.pin = r.get("pin");
            a.country = r.get("country");
            return xml("UpdateProfile", "Sucess", "True", "UserProfileID", a.id, "UserAddress", a.address, "UserCity", a.city,
                    "UserPIN", a.pin, "UserCountry", a.country, "UserState", a.state, "Message", "Profile updated");
        });
        s.page("update_profession.aspx", r -> {
            Account a = find(r.get("email"));
            if (a == null) {
                return xml("UpdateProfile", "Sucess", "False", "Message", "Account not found");
            }
            a.profession = r.get("profession_spin");
            a.speciality = r.get("speciality");
            a.docregno = r.get("docregno");
            return xml("UpdateProfile", "Sucess", "True", "UserProfileID", a.id, "UserSpeciality", a.speciality,
                    "UserProfession", a.profession, "UserDocRegNO", a.docregno, "Message", "Profile updated");
        });
        s.page("UploadProfileImage.aspx", r -> {
            String name = r.get("filename");
            if (name.isEmpty()) {
                int i = r.body.indexOf("filename=\"");
                name = i < 0 ? "upload.jpg" : r.body.substring(i + 10, r.body.indexOf('"', i + 10));
            }
            IMAGES.put(name, r.body.getBytes(java.nio.charset.StandardCharsets.ISO_8859_1));
            System.out.println("[server] profile image stored: " + name + " (" + r.body.length() + " bytes)");
            return xml("UploadProfileImage", "Sucess", "True");
        });
        s.soap("DeleteUserProfession", r -> deleted("DeleteUserProfession", r.get("id")));
        s.soap("DeleteUserEducation", r -> deleted("DeleteUserEducation", r.get("id")));
    }

    static final Map<String, String> DELETED = new ConcurrentHashMap<>();

    static String deleted(String op, String id) {
        DELETED.put(op + ":" + id, id);
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body><"
                + op + "Response xmlns=\"http://www.vaccine-service.example/android_apps/Vaccine_Reminder/\"><" + op + "Result>true</"
                + op + "Result></" + op + "Response></soap:Body></soap:Envelope>";
    }

    /** E1: sign in. */
    static String login(StubServer.Request r) {
        Account a = find(r.get("uid"));
        boolean ok = a != null && !a.password.isEmpty() && a.password.equals(r.get("pwd"));
        if (!ok) {
            return xml("Login", "Sucess", "False", "Verify", "False");
        }
        boolean verified = a.emailVerify.equals("True");
        return xml("Login", "Sucess", "True", "Verify", tf(verified), "ChildCount", "0", "FileCount", "0", "FileName", "",
                "FullZipSize", "0", "UnZipSize", "0", "Parent", a.parent, "Uname", a.name, "Country", a.country, "Mobile", a.mobile);
    }

    /** E12: the whole profile of uid. */
    static String getInfo(StubServer.Request r) {
        Account a = find(r.get("uid"));
        if (a == null) {
            return xml("GetInfo", "Sucess", "False");
        }
        return xml("GetInfo", "Sucess", "True", "Parent", a.parent, "Uname", a.name, "Country", a.country, "Mobile", a.mobile,
                "UserProfileID", a.id, "UserTitle", a.title, "UserName", a.name, "UserPassword", a.password, "UserEmail", a.email,
                "UserMobile", a.mobile, "UserSpeciality", a.speciality, "UserAddress", a.address, "UserCity", a.city,
                "UserPIN", a.pin, "UserCountry", a.country, "UserCountryCode", a.code, "UserMobileVerify", a.mobileVerify,
                "UserEmailVerify", a.emailVerify, "UserDOB", a.dob, "UserProfileImage", a.image, "UserParent", a.parent,
                "UserTable", "", "UserProfession", a.profession, "UserState", a.state, "UserDocRegNO", a.docregno,
                "FirstName", a.firstname, "LastName", a.lastname);
    }

    /** The e-mail step of sign-in: is the address registered, with a password or only through a social sign-in. */
    static String checkUser(StubServer.Request r) {
        Account a = find(r.get("email"));
        if (a == null) {
            return xml("CheckUser", "Registered", "False", "Message", "This email address is not registered");
        }
        return xml("CheckUser", "Registered", "True", "PasswordSet", tf(!a.password.isEmpty()), "FBUser", a.fbUser,
                "GoogleUser", a.googleUser, "TwitterUser", "False", "UserTitle", a.title, "UserName", a.name,
                "UserProfileImage", a.image, "UserCountryCode", a.code, "UserMobile", a.mobile,
                "UserEmailVerify", a.emailVerify, "UserMobileVerify", a.mobileVerify);
    }

    /** Registration (the last step, Geographic_Details). */
    static String registerAccount(StubServer.Request r) {
        String email = r.get("email").trim();
        if (email.isEmpty() || r.get("pwd").isEmpty()) {
            return xml("Register", "Sucess", "False", "Message", "Email address and password are required");
        }
        if (find(email) != null) {
            return xml("Register", "Sucess", "False", "Message", "This email address is already registered");
        }
        Account a = create(email);
        a.password = r.get("pwd");
        a.title = r.get("utitle");
        a.name = r.get("uname");
        a.dob = r.get("dob");
        a.code = r.get("councode");
        a.mobile = r.get("mobile");
        a.parent = r.get("user_type").equals("doctor") ? "False" : "True";
        a.profession = r.get("profession");
        a.speciality = r.get("speciality");
        a.docregno = r.get("docregno");
        a.address = r.get("address");
        a.city = r.get("city");
        a.state = r.get("post_state");
        a.pin = r.get("pin");
        a.country = r.get("country");
        a.fbUser = r.get("Social_Id").isEmpty() ? "False" : "True";
        String[] names = a.name.trim().split(" ", 2);
        a.firstname = names[0];
        a.lastname = names.length > 1 ? names[1] : "";
        a.emailCode = code();
        System.out.println("[server] e-mail to " + a.email + ": welcome, open /android_apps/Vaccine_Reminder/Verify_Email.aspx?email="
                + a.email + "&code=" + a.emailCode + " to verify (code " + a.emailCode + ")");
        return xml("Register", "Sucess", "True", "UserProfileID", a.id, "Message", "Registered");
    }

    /** E2: which reset channels the account has. */
    static String forgotOptions(StubServer.Request r) {
        Account a = find(r.get("email"));
        if (a == null) {
            return xml("Error", "Message", "Email address not registered");
        }
        return xml("ForgotPasswordOptions", "SentByEmail", "True",
                "SentByMobile", tf(!a.mobile.isEmpty() && a.mobileVerify.equals("True")));
    }

    /** E3: e-mail a password to a social-only account. */
    static String createPassword(StubServer.Request r) {
        Account a = find(r.get("email"));
        if (a == null) {
            return xml("CreatePassword", "PasswordSent", "False", "Message", "Email address not registered");
        }
        a.password = "p" + code();
        System.out.println("[server] e-mail to " + a.email + ": your password is " + a.password);
        return xml("CreatePassword", "PasswordSent", "True", "Message", "Password sent");
    }

    /** E4: send a reset key by e-mail (sentby=E) or SMS (sentby=M). */
    static String sendForgot(StubServer.Request r) {
        Account a = find(r.get("email"));
        if (a == null) {
            return xml("ForgotPassword", "Sucess", "False", "ForgotKey", "", "Message", "Email address not registered");
        }
        a.forgotKey = code();
        if (r.get("sentby").equals("M")) {
            if (a.mobile.isEmpty()) {
                return xml("ForgotPassword", "Sucess", "False", "ForgotKey", "", "Message", "No mobile number registered");
            }
            System.out.println("[server] SMS from VM-PEDCAL to +" + a.code + a.mobile + ": Your password reset code is " + a.forgotKey);
        } else {
            // the reset e-mail carries a new password to sign in with
            a.forgotKey = "";
            a.password = "p" + code();
            System.out.println("[server] e-mail to " + a.email + ": your password has been reset, sign in with " + a.password);
        }
        return xml("ForgotPassword", "Sucess", "True", "ForgotKey", a.forgotKey, "Message", "Reset code sent");
    }

    /** E5. */
    static String updatePassword(StubServer.Request r) {
        Account a = find(r.get("email"));
        if (a == null || r.get("pwd").isEmpty()) {
            return xml("UpadtePassword", "Sucess", "False", "Message", "Password not updated");
        }
        a.password = r.get("pwd");
        return xml("UpadtePassword", "Sucess", "True", "Message", "Password updated");
    }

    /** E10 / E11. */
    static String changeMobile(StubServer.Request r, String newCode) {
        Account a = find(r.get("email"));
        String mobile = r.get("newmobile").trim();
        if (a == null || mobile.isEmpty()) {
            return xml("ChangeUserMobile", "ChangeMobile", "false", "MobileVerify", "false", "Message", "Mobile number not changed");
        }
        boolean changed = !mobile.equals(a.mobile) || newCode != null && !newCode.equals(a.code);
        a.mobile = mobile;
        if (newCode != null && !newCode.isEmpty()) {
            a.code = newCode;
        }
        if (changed) {
            a.mobileVerify = "False";
        }
        return xml("ChangeUserMobile", "ChangeMobile", "true", "MobileVerify", a.mobileVerify.toLowerCase(Locale.ROOT),
                "Message", "Mobile number changed");
    }
}
