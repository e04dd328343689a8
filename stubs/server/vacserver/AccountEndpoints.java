/*
 * Part of the backend stand-in (see StubServer): the endpoints of the app's Account jobs
 * (register, check/resend e-mail and SMS codes, change mobile, forgot/update password, profile
 * get/update, image upload, delete profession/education) over the shared State; sign-in is
 * CoreEndpoints'. The codes the real service would e-mail or text are printed on the console.
 */
package vacserver;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class AccountEndpoints {
    private AccountEndpoints() {
    }

    /** Social sign-ins an account was registered with (FBUser/GoogleUser "True"), by e-mail. */
    static final Map<String, String> SOCIAL = new ConcurrentHashMap<>();

    static String doc(String root, String... kv) {
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            m.put(kv[i], kv[i + 1]);
        }
        return Xml.doc(root, Xml.fields(m));
    }

    static String tf(boolean b) {
        return b ? "True" : "False";
    }

    static void register(StubServer s) {
        State state = s.state;
        s.page("bramevel_account/CheckUser/check_user.aspx", r -> checkUser(state, r.get("email")));
        s.page("bramevel_account/Register/register.aspx", r -> registerAccount(state, r));
        s.page("bramevel_account/Getinfo/2019/default.aspx", r -> getInfo(state, r.get("uid")));
        s.page("Bramevel_account/ForgotPassword/", r -> {
            State.Account a = state.account(r.get("email"));
            if (a == null) {
                return doc("Error", "Message", "Email address not registered");
            }
            return doc("ForgotPasswordOptions", "SentByEmail", "True",
                    "SentByMobile", tf(!a.get("UserMobile").isEmpty() && a.mobileVerified()));
        });
        s.page("user_account/CreatePassword/", r -> {
            synchronized (state) {
                State.Account a = state.account(r.get("email"));
                if (a == null) {
                    return doc("CreatePassword", "PasswordSent", "False", "Message", "Email address not registered");
                }
                a.profile.put("UserPassword", "p" + state.nextId());
                System.out.println("[server] e-mail to " + a.email + ": your password is " + a.password());
                return doc("CreatePassword", "PasswordSent", "True", "Message", "Password sent");
            }
        });
        s.page("ForgotPassword/SendForgot.aspx", r -> sendForgot(state, r.get("email"), r.get("sentby")));
        s.page("Bramevel_account/UpdatePassword/", r -> {
            synchronized (state) {
                State.Account a = state.account(r.get("email"));
                if (a == null || r.get("pwd").isEmpty()) {
                    return doc("UpadtePassword", "Sucess", "False", "Message", "Password not updated");
                }
                a.profile.put("UserPassword", r.get("pwd"));
                return doc("UpadtePassword", "Sucess", "True", "Message", "Password updated");
            }
        });
        s.page("Check_User_Email.aspx", r -> {
            State.Account a = state.account(r.get("email"));
            return doc("CheckUserEmail", "EmailVerify", a == null ? "false" : a.get("UserEmailVerify"),
                    "Message", a == null ? "Email address not registered" : "Email address not verified yet");
        });
        s.page("Send_User_Email.aspx", r -> {
            String code = state.issueCode(r.get("email"), "email");
            if (code == null) {
                return doc("SendUserEmail", "EmailSend", "false", "Message", "Email address not registered");
            }
            System.out.println("[server] e-mail to " + r.get("email") + ": open /android_apps/Vaccine_Reminder/Verify_Email.aspx?email="
                    + r.get("email") + "&code=" + code + " to verify your address");
            return doc("SendUserEmail", "EmailSend", "true", "Message", "Verification email sent");
        });
        // the link of the verification e-mail
        s.page("Verify_Email.aspx", r -> {
            synchronized (state) {
                boolean ok = state.checkCode(r.get("email"), "email", r.get("code"));
                if (ok) {
                    state.account(r.get("email")).profile.put("UserEmailVerify", "True");
                }
                return doc("VerifyEmail", "EmailVerify", tf(ok));
            }
        });
        s.page("Check_User_Mobile.aspx", r -> {
            synchronized (state) {
                boolean ok = state.checkCode(r.get("email"), "mobile", r.get("mobcode"));
                if (ok) {
                    state.account(r.get("email")).profile.put("UserMobileVerify", "True");
                }
                return doc("CheckUserMobile", "MobileVerify", ok ? "true" : "false",
                        "Message", ok ? "Mobile number verified" : "Incorrect verification code");
            }
        });
        s.page("Send_User_Mobile.aspx", r -> {
            synchronized (state) {
                State.Account a = state.account(r.get("email"));
                if (a == null || a.get("UserMobile").isEmpty()) {
                    return doc("SendUserSMS", "SMSSend", "false", "Message", "No mobile number registered");
                }
                String code = state.issueCode(a.email, "mobile");
                System.out.println("[server] SMS from VM-PEDCAL to +" + a.get("UserCountryCode") + a.get("UserMobile")
                        + ": Your verification code is " + code);
                return doc("SendUserSMS", "SMSSend", "true", "Message", "Verification SMS sent");
            }
        });
        s.page("Change_User_Mobile.aspx", r -> changeMobile(state, r.get("email"), r.get("newmobile"), null));
        s.page("Change_User_Mobile_Full.aspx", r -> changeMobile(state, r.get("email"), r.get("newmobile"), r.get("newmobcode")));
        s.page("Update/update_profile.aspx", r -> {
            synchronized (state) {
                State.Account a = state.account(r.get("email"));
                if (a == null) {
                    return doc("UpdateProfile", "Sucess", "False", "Message", "Account not found");
                }
                a.profile.put("UserTitle", r.get("utitle"));
                a.profile.put("UserName", r.get("uname"));
                a.profile.put("UserDOB", r.get("dob"));
                a.profile.put("UserFirstName", r.get("firstname"));
                a.profile.put("UserLastName", r.get("lastname"));
                if (!r.get("councode").isEmpty()) {
                    a.profile.put("UserCountryCode", r.get("councode"));
                }
                if (!r.get("mobile").equals(a.get("UserMobile"))) {
                    a.profile.put("UserMobile", r.get("mobile"));
                    a.profile.put("UserMobileVerify", "False");
                }
                a.profile.put("UserProfileImage", r.get("profile_image").equals("noimage") ? "" : a.get("UserProfileID") + ".jpg");
                return doc("UpdateProfile", "Sucess", "True", "UserProfileID", a.get("UserProfileID"), "UserTitle", a.get("UserTitle"),
                        "UserName", a.get("UserName"), "UserEmail", a.email, "UserMobile", a.get("UserMobile"), "UserDOB", a.get("UserDOB"),
                        "UserCountryCode", a.get("UserCountryCode"), "UserProfileImage", a.get("UserProfileImage"), "Message", "Profile updated");
            }
        });
        s.page("Update/update_geo.aspx", r -> {
            synchronized (state) {
                State.Account a = state.account(r.get("email"));
                if (a == null) {
                    return doc("UpdateProfile", "Sucess", "False", "Message", "Account not found");
                }
                a.profile.put("UserAddress", r.get("address"));
                a.profile.put("UserCity", r.get("city"));
                a.profile.put("UserState", r.get("post_state"));
                a.profile.put("UserPIN", r.get("pin"));
                a.profile.put("UserCountry", r.get("country"));
                return doc("UpdateProfile", "Sucess", "True", "UserProfileID", a.get("UserProfileID"), "UserAddress", a.get("UserAddress"),
                        "UserCity", a.get("UserCity"), "UserPIN", a.get("UserPIN"), "UserCountry", a.get("UserCountry"),
                        "UserState", a.get("UserState"), "Message", "Profile updated");
            }
        });
        s.page("Update/update_profession.aspx", r -> {
            synchronized (state) {
                State.Account a = state.account(r.get("email"));
                if (a == null) {
                    return doc("UpdateProfile", "Sucess", "False", "Message", "Account not found");
                }
                a.profile.put("UserProfession", r.get("profession_spin"));
                a.profile.put("UserSpeciality", r.get("speciality"));
                a.profile.put("UserDocRegNO", r.get("docregno"));
                return doc("UpdateProfile", "Sucess", "True", "UserProfileID", a.get("UserProfileID"), "UserSpeciality", a.get("UserSpeciality"),
                        "UserProfession", a.get("UserProfession"), "UserDocRegNO", a.get("UserDocRegNO"), "Message", "Profile updated");
            }
        });
        s.soap("DeleteUserProfession", r -> deleteRow(state, r, "Profession", "vacuser_profesionid"));
        s.soap("DeleteUserEducation", r -> deleteRow(state, r, "Education", "vacuser_eduid"));
    }

    static String deleteRow(State state, StubServer.Request r, String table, String idField) {
        boolean removed = false;
        synchronized (state) {
            for (State.Account a : state.accounts()) {
                removed |= a.table(table).removeIf(row -> r.get("id").equals(row.get(idField)));
            }
        }
        return Soap.reply(r, tf(removed).toLowerCase());
    }

    /** E12: the whole profile of uid. */
    static String getInfo(State state, String email) {
        synchronized (state) {
            State.Account a = state.account(email);
            if (a == null) {
                return doc("GetInfo", "Sucess", "False");
            }
            return doc("GetInfo", "Sucess", "True", "Parent", a.get("UserParent"), "Uname", a.get("UserName"),
                    "Country", a.get("UserCountry"), "Mobile", a.get("UserMobile"), "UserProfileID", a.get("UserProfileID"),
                    "UserTitle", a.get("UserTitle"), "UserName", a.get("UserName"), "UserPassword", a.password(), "UserEmail", a.email,
                    "UserMobile", a.get("UserMobile"), "UserSpeciality", a.get("UserSpeciality"), "UserAddress", a.get("UserAddress"),
                    "UserCity", a.get("UserCity"), "UserPIN", a.get("UserPIN"), "UserCountry", a.get("UserCountry"),
                    "UserCountryCode", a.get("UserCountryCode"), "UserMobileVerify", a.get("UserMobileVerify"),
                    "UserEmailVerify", a.get("UserEmailVerify"), "UserDOB", a.get("UserDOB"), "UserProfileImage", a.get("UserProfileImage"),
                    "UserParent", a.get("UserParent"), "UserTable", a.get("UserTable"), "UserProfession", a.get("UserProfession"),
                    "UserState", a.get("UserState"), "UserDocRegNO", a.get("UserDocRegNO"), "FirstName", a.get("UserFirstName"),
                    "LastName", a.get("UserLastName"));
        }
    }

    /** The e-mail step of sign-in: is the address registered, with a password or only through a social sign-in. */
    static String checkUser(State state, String email) {
        synchronized (state) {
            State.Account a = state.account(email);
            if (a == null) {
                return doc("CheckUser", "Registered", "False", "Message", "This email address is not registered");
            }
            String social = SOCIAL.getOrDefault(a.email.toLowerCase(), "");
            return doc("CheckUser", "Registered", "True", "PasswordSet", tf(!a.password().isEmpty()),
                    "FBUser", tf(social.equals("FB")), "GoogleUser", tf(social.equals("Google")), "TwitterUser", "False",
                    "UserTitle", a.get("UserTitle"), "UserName", a.get("UserName"), "UserProfileImage", a.get("UserProfileImage"),
                    "UserCountryCode", a.get("UserCountryCode"), "UserMobile", a.get("UserMobile"),
                    "UserEmailVerify", a.get("UserEmailVerify"), "UserMobileVerify", a.get("UserMobileVerify"));
        }
    }

    /** Registration (the last step, Geographic_Details); the welcome e-mail carries the verification link. */
    static String registerAccount(State state, StubServer.Request r) {
        if (r.get("email").trim().isEmpty() || r.get("pwd").isEmpty()) {
            return doc("Register", "Sucess", "False", "Message", "Email address and password are required");
        }
        Map<String, String> p = new LinkedHashMap<>();
        p.put("UserTitle", r.get("utitle"));
        p.put("UserName", r.get("uname"));
        String[] names = r.get("uname").trim().split(" ", 2);
        p.put("UserFirstName", names[0]);
        p.put("UserLastName", names.length > 1 ? names[1] : "");
        p.put("UserDOB", r.get("dob"));
        p.put("UserCountryCode", r.get("councode"));
        p.put("UserMobile", r.get("mobile"));
        p.put("UserParent", r.get("user_type").equals("doctor") ? "False" : "True");
        p.put("UserProfession", r.get("profession"));
        p.put("UserSpeciality", r.get("speciality"));
        p.put("UserDocRegNO", r.get("docregno"));
        p.put("UserAddress", r.get("address"));
        p.put("UserCity", r.get("city"));
        p.put("UserState", r.get("post_state"));
        p.put("UserPIN", r.get("pin"));
        p.put("UserCountry", r.get("country"));
        State.Account a = state.register(r.get("email"), r.get("pwd"), p);
        if (a == null) {
            return doc("Register", "Sucess", "False", "Message", "This email address is already registered");
        }
        if (!r.get("Social_Id").isEmpty()) {
            SOCIAL.put(a.email.toLowerCase(), "FB");
        }
        String code = state.issueCode(a.email, "email");
        System.out.println("[server] e-mail to " + a.email + ": welcome, open /android_apps/Vaccine_Reminder/Verify_Email.aspx?email="
                + a.email + "&code=" + code + " to verify your address");
        return doc("Register", "Sucess", "True", "UserProfileID", a.get("UserProfileID"), "Message", "Registered");
    }

    /** E4: by SMS (sentby=M) a reset key the app compares; by e-mail a new password to sign in with. */
    static String sendForgot(State state, String email, String sentby) {
        synchronized (state) {
            State.Account a = state.account(email);
            if (a == null) {
                return doc("ForgotPassword", "Sucess", "False", "ForgotKey", "", "Message", "Email address not registered");
            }
            if (sentby.equals("M")) {
                if (a.get("UserMobile").isEmpty()) {
                    return doc("ForgotPassword", "Sucess", "False", "ForgotKey", "", "Message", "No mobile number registered");
                }
                String key = state.issueCode(a.email, "forgot");
                System.out.println("[server] SMS from VM-PEDCAL to +" + a.get("UserCountryCode") + a.get("UserMobile")
                        + ": Your password reset code is " + key);
                return doc("ForgotPassword", "Sucess", "True", "ForgotKey", key, "Message", "Reset code sent");
            }
            a.profile.put("UserPassword", "p" + state.nextId());
            System.out.println("[server] e-mail to " + a.email + ": your password has been reset, sign in with " + a.password());
            return doc("ForgotPassword", "Sucess", "True", "ForgotKey", "", "Message", "Reset email sent");
        }
    }

    /** E10 / E11. */
    static String changeMobile(State state, String email, String newmobile, String newCode) {
        synchronized (state) {
            State.Account a = state.account(email);
            String mobile = newmobile.trim();
            if (a == null || mobile.isEmpty()) {
                return doc("ChangeUserMobile", "ChangeMobile", "false", "MobileVerify", "false", "Message", "Mobile number not changed");
            }
            boolean changed = !mobile.equals(a.get("UserMobile")) || newCode != null && !newCode.equals(a.get("UserCountryCode"));
            a.profile.put("UserMobile", mobile);
            if (newCode != null && !newCode.isEmpty()) {
                a.profile.put("UserCountryCode", newCode);
            }
            if (changed) {
                a.profile.put("UserMobileVerify", "False");
            }
            return doc("ChangeUserMobile", "ChangeMobile", "true", "MobileVerify", a.get("UserMobileVerify").toLowerCase(),
                    "Message", "Mobile number changed");
        }
    }
}
