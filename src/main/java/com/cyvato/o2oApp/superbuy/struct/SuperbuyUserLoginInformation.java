/*
 * Plain record of account fields: username, app token, old and new passwords, contact details,
 * gender, Epaper, Id and ApiKey.
 */
package com.cyvato.o2oApp.superbuy.struct;

public class SuperbuyUserLoginInformation{
    public String username;
    public String appToken;
    public String OldPassword;
    public String Gender;
    public String Mobile;
    public String NewPassword;
    public String Name;
    public String Tel;
    public String Email;
    public int Epaper;
    public String Id;
    public String ApiKey;
}
