/*
 * Serializable product record whose public fields carry pricing, shipping, product-line,
 * purchase-limit and description data. The sold-out flag is private and can only be read through
 * empty() and buyVisibility(), which both compare it with "T".
 */
package com.cyvato.o2oApp.superbuy.struct;

import java.io.Serializable;

public class Product implements Serializable {

    public String Id;
    public String Quantity;
    public String Name;
    public String SmallImage;
    public String LargeImage;      //特大圖
    public String Story;           //描述
    public String YellowTitle;
    public int Price;
    public int OriginalPrice;
    public boolean FreeShippingCost;     //整件商品是否免運
    public int FreeMoney;             //整件免運金額
    public String ProductLineName;        //產品線
    public int ShippingID;
    public int ShippingCosts;
    public int ProductLineID;
    private String EmptyFlag;         //表示是否賣完了，"T"
    public int CompanyId;
    public String LicenseId;
    public boolean ProductKeep;

    public String Notice;
    public String Detail;
    public String ProductLineStory;
    public int BuyLimitNum;
    public int BuyMaxNum;
    public int BuyMinNum;
    public int buyQty;

    public boolean SpecialPrice;



    public boolean empty(){//實作 empty() 回傳 true or false
        return this.EmptyFlag.equals("T");
    }
    public int buyVisibility(){//實作 buyVisibility() 回傳 1 or 0
        // Returns 0 when the flag equals "T" and 1 for any other value, so it is always the
        // inverse of empty().
        return this.EmptyFlag.equals("T") ? 0 : 1;
    }


}
