/*
 * Groups the event payload classes the app passes around for favorite changes, subscription list
 * updates, nickname changes, login, logout and read position. As members of an interface, each
 * nested class is implicitly public and static.
 */
package com.tellelix.newsapp.ui.index.bean;

import com.tellelix.newsapp.common.form.UserInfo;

import java.util.ArrayList;

public interface IEvent {
    class FavEvent {
        public boolean isAdd;
        public Fav fav;
        public FavEvent(boolean isAdd,Fav fav) {
            this.isAdd = isAdd;
            this.fav=fav;
        }
    }

    class SubScribleEvent {
        public ArrayList<Subscribe> subscribList;

        public SubScribleEvent() {
            subscribList = new ArrayList<>();
        }

        public void addSubScrible(Subscribe subscribe) {
            // contains relies on Subscribe's equals, so adding an equal item twice still leaves a
            // single entry.
            if (!subscribList.contains(subscribe)) {
                subscribList.add(subscribe);
            }
        }

        public void removeSubScrible(Subscribe subscribe) {
            if (subscribList.contains(subscribe)) {
                subscribList.remove(subscribe);
            }
        }
    }



    class ModifyNickNameEvent {

    }



    class LoginEvent {
        public UserInfo userInfo;

        public LoginEvent(UserInfo userInfo) {
            this.userInfo = userInfo;
        }
    }

    class LogoutEvent {

    }

    class ReadEvent {
        public int postion;

        public ReadEvent(int postion) {
            this.postion = postion;
        }
    }
}
