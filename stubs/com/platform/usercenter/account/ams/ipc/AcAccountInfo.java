package com.platform.usercenter.account.ams.ipc;

/** Stand-in for the user-centre account SDK (outside code): the signed-in user's profile. */
public class AcAccountInfo {
    public final String avatarUrl;
    public final String userName;
    public final String accountName;
    public final String ssoid;
    private String sex;
    private String status;
    private String maskedMobile;
    private String maskedEmail;
    private String classifyByAge;
    private String country;
    private boolean nameHasModified;
    private String registerTime;

    public AcAccountInfo(String avatarUrl, String userName, String accountName, String ssoid) {
        this.avatarUrl = avatarUrl;
        this.userName = userName;
        this.accountName = accountName;
        this.ssoid = ssoid;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setMaskedMobile(String maskedMobile) {
        this.maskedMobile = maskedMobile;
    }

    public void setMaskedEmail(String maskedEmail) {
        this.maskedEmail = maskedEmail;
    }

    public void setClassifyByAge(String classifyByAge) {
        this.classifyByAge = classifyByAge;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setNameHasModified(boolean nameHasModified) {
        this.nameHasModified = nameHasModified;
    }

    public void setRegisterTime(String registerTime) {
        this.registerTime = registerTime;
    }
}
