package server;

import server.ShopData.Member;
import server.ShopServer.Req;

import java.util.concurrent.atomic.AtomicInteger;

/** The web area's endpoints: registered on the shared table through Endpoints' plain/aes, replies built with its helpers. */
final class WebEndpoints {

    private final Endpoints e;
    private final AtomicInteger uploads = new AtomicInteger();

    WebEndpoints(Endpoints e) {
        this.e = e;
        e.plain("member_index", "uploadForAndriod", this::uploadAvatar);
    }

    /**
     * member_index&op=uploadForAndriod (RemoteDataHandler multipart: key, file pic) -> datas {state, url}: the picture
     * is kept and becomes the member's avatar; state "0" without a picture.
     */
    private Object uploadAvatar(Req r) {
        Member m = e.member(r);
        if (m == null) {
            return Endpoints.nwLoginExpired();
        }
        byte[] pic = r.files.get("pic");
        if (pic == null || pic.length == 0) {
            return Endpoints.rdh(r, Endpoints.obj("state", "0", "error", "请选择图片"));
        }
        String name = "avatar-" + m.member_id + "-" + uploads.incrementAndGet();
        e.data.uploads.put(name, pic);
        m.avatar = name;
        return Endpoints.rdh(r, Endpoints.obj("state", "1", "url", e.data.imageUrl(name)));
    }
}
