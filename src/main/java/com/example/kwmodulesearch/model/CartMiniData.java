/*
 * Holds a small cart-count response: an error number and message plus data made of a flag and a
 * list of per-type counts, as in the sample in the class comment.
 */
package com.example.kwmodulesearch.model;

import com.quarinex.component.proguard.IProguardKeeper;

import java.util.List;

public class CartMiniData implements IProguardKeeper {

    /**
     * data : {"CartNum":[{"Num":1,"Type":1},{"Num":0,"Type":2},{"Num":0,"Type":3},{"Num":0,"Type":4}],"Flag":1}
     * errmsg :
     * errno : 0
     */

    private int errno;
    private String errmsg;
    private CartMiniNum data;

    public int getErrno() {
        return errno;
    }

    public void setErrno(int errno) {
        this.errno = errno;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public CartMiniNum getData() {
        return data;
    }

    public void setData(CartMiniNum data) {
        this.data = data;
    }

    /**
     * Non-static, so every CartMiniNum is tied to an enclosing CartMiniData instance and cannot be
     * created on its own.
     */
    public class CartMiniNum implements IProguardKeeper {
        /**
         * CartNum : [{"Num":1,"Type":1},{"Num":0,"Type":2},{"Num":0,"Type":3},{"Num":0,"Type":4}]
         * Flag : 1
         */

        private int Flag;
        private List<TypeNum> CartNum;

        public List<TypeNum> getCartNum() {
            return CartNum;
        }

        public void setCartNum(List<TypeNum> cartNum) {
            CartNum = cartNum;
        }

        public int getFlag() {
            return Flag;
        }

        public void setFlag(int flag) {
            Flag = flag;
        }
    }

    public static class TypeNum implements IProguardKeeper {
        /**
         * Num : 1
         * Type : 1
         */

        private int Num;
        private int Type;

        /**
         * Declaring the two-argument constructor removes the implicit default one, so this empty
         * constructor keeps no-argument creation possible.
         */
        public TypeNum() {
        }

        /**
         * Takes the type first and the count second, the reverse of the field order.
         */
        public TypeNum(int type, int num) {
            Type = type;
            Num = num;
        }

        public int getNum() {
            return Num;
        }

        public void setNum(int num) {
            Num = num;
        }

        public int getType() {
            return Type;
        }

        public void setType(int type) {
            Type = type;
        }
    }
}
