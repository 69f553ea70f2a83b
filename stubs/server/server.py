#!/usr/bin/env python3
"""Stand-in for FirstBigGroupManager, the shop's own server, which cannot be had here.

Answers every interface the app calls, POST /FirstBigGroupManager/foreground/<name>?rd=<JSON>,
from its own data (data.json beside this file), and serves product pictures, product pages
and the update file. Start and end times in the data are hours around the time the server
starts. Picture and page addresses are built from the address the server was called on.

    python3 stubs/server/server.py [--port 31415]
"""
import argparse
import json
import os
import struct
import time
import zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

ROOT = "/FirstBigGroupManager/"
DATA = json.load(open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "data.json"), encoding="utf-8"))
PRODUCTS = {p["id"]: p for p in DATA["products"]}
STARTED_MS = int(time.time() * 1000)
HOUR_MS = 3600 * 1000
FEEDBACK = []
DEVICES = set()


def png(rgb, width=100, height=47):
    """A solid-colour PNG of the given size."""
    raw = b"".join(b"\x00" + bytes(rgb) * width for _ in range(height))

    def chunk(kind, body):
        return struct.pack(">I", len(body)) + kind + body + struct.pack(">I", zlib.crc32(kind + body))

    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", width, height, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(raw)) + chunk(b"IEND", b""))


def product_id(value):
    try:
        return int(value)
    except (TypeError, ValueError):
        return None


class Shop:
    """The interfaces; each takes the request's rd object and the base address, returns a JSON object."""

    def __init__(self, base):
        self.base = base

    def row(self, p):
        now = int(time.time() * 1000)
        return {
            "prodId": str(p["id"]), "prodName": p["name"], "pictureUrl": self.base + "pic/%d.png" % p["id"],
            "prodPrice": p["price"], "prodCurprice": p["curprice"], "prodNomail": p["nomail"],
            "prodStarttime": {"time": STARTED_MS + p["startHours"] * HOUR_MS},
            "prodEndtime": {"time": STARTED_MS + p["endHours"] * HOUR_MS},
            "nowtime": {"time": now},
        }

    def page(self, products, rd):
        first, size = int(rd.get("pageFirst", 0)), int(rd.get("pageSize", 5))
        rows = [self.row(p) for p in products[first:first + size]]
        answer = {"state": 1 if rows else -1, "open": DATA["open"], "content": DATA["content"]}
        if rows:
            answer["rows"] = rows
        return answer

    def getUserStatistical(self, rd):
        DEVICES.add(rd.get("push_logo") or rd.get("imei"))
        return {"state": 1}

    def getAppversionInfo(self, rd):
        newest = DATA["version"]
        return {"state": 1, "needupdate": "0" if rd.get("version") == newest["version"] else "1", "info": newest}

    def getProduction(self, rd):
        show_type = int(rd.get("showType", 1))
        return self.page([p for p in DATA["products"] if p["showType"] == show_type], rd)

    def getProductionCategoryDetail(self, rd):
        category, name = str(rd.get("prcaId", "")), rd.get("prodName", "")
        return self.page([p for p in DATA["products"]
                          if category in ("", str(p["category"])) and name in p["name"]], rd)

    def getProductionDetail(self, rd):
        p = PRODUCTS.get(product_id(rd.get("prod_id")))
        if p is None:
            return {"state": -1}
        detail = self.row(p)
        detail.update({"prodJumpurl": self.base + "goods/%d.html" % p["id"], "prodSummary": p["summary"],
                       "prodPeopleNum": p["peopleNum"], "prodSignal": p["signal"], "prodContent": p["content"]})
        affiliated = [{"affiliatedId": str(a["id"]), "affiliatedName": a["name"], "affiliatedPrice": a["price"],
                       "affiliatedCurprice": a["curprice"], "affiliatedPicture": self.base + "pic/%d.png" % a["id"],
                       "affiliatedJumpUrl": self.base + "goods/%d.html" % a["id"]}
                      for a in (PRODUCTS[i] for i in p["affiliated"])]
        return {"state": 1, "rows": detail, "affiliated": affiliated}

    def groupjumpstatistical(self, rd):
        p = PRODUCTS.get(product_id(rd.get("prod_id")))
        if p is None:
            return {"state": -1}
        p["peopleNum"] += 1
        return {"state": 1}

    def getCollectionInfo(self, rd):
        ids = [product_id(item.get("prod_id")) for item in rd.get("prod_idArray", [])]
        rows = [self.row(PRODUCTS[i]) for i in ids if i in PRODUCTS]
        return {"state": 1, "rows": rows} if rows else {"state": -1}

    def feedback(self, rd):
        if not str(rd.get("fd_content", "")).strip():
            return {"state": -1}
        FEEDBACK.append({"contact": rd.get("fd_contact", ""), "content": rd["fd_content"], "imei": rd.get("imei")})
        print("feedback stored:", FEEDBACK[-1], flush=True)
        return {"state": 1}


class Handler(BaseHTTPRequestHandler):
    def answer(self, body, kind):
        self.send_response(200)
        self.send_header("Content-Type", kind)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def do_POST(self):
        url = urlparse(self.path)
        if not url.path.startswith(ROOT):
            return self.send_error(404)
        name = url.path[len(ROOT):]
        base = "http://%s%s" % (self.headers.get("Host", "127.0.0.1"), ROOT)
        if name.startswith("foreground/"):
            interface = name[len("foreground/"):]
            rd = json.loads(parse_qs(url.query).get("rd", ["{}"])[0])
            if interface == "getAboutUs":
                return self.answer(DATA["aboutUs"].encode("utf-8"), "text/html; charset=utf-8")
            if interface == "getTechnologySupport":
                return self.answer(DATA["technologySupport"].encode("utf-8"), "text/html; charset=utf-8")
            method = getattr(Shop(base), interface, None)
            if method is None:
                return self.send_error(404)
            return self.answer(json.dumps(method(rd), ensure_ascii=False).encode("utf-8"),
                               "application/json; charset=utf-8")
        if name.startswith("pic/") and product_id(name[4:-4]) in PRODUCTS:
            pid = product_id(name[4:-4])
            return self.answer(png(((pid * 70) % 256, (pid * 140) % 256, 200)), "image/png")
        if name.startswith("goods/") and product_id(name[6:-5]) in PRODUCTS:
            p = PRODUCTS[product_id(name[6:-5])]
            page = "<html><body><h2>%s</h2><p>团购价 ￥%s</p></body></html>" % (p["name"], p["curprice"])
            return self.answer(page.encode("utf-8"), "text/html; charset=utf-8")
        if name == DATA["version"]["file_name"]:
            return self.answer(("stand-in update package, version %s\n" % DATA["version"]["version"]).encode(),
                               "application/vnd.android.package-archive")
        self.send_error(404)

    do_GET = do_POST


if __name__ == "__main__":
    parser = argparse.ArgumentParser(description=__doc__.splitlines()[0])
    parser.add_argument("--port", type=int, default=31415)
    args = parser.parse_args()
    ThreadingHTTPServer(("127.0.0.1", args.port), Handler).serve_forever()
