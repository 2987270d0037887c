# Stand-in for the app's video servers (the video-status service and the short-video feeds),
# which can't be had: serves catalog.json on loopback, with real paging, sorting, category/tag/search
# filtering and the API-key check. Media URLs point back at this server but are not served (404).
# Usage: python3 stubs/server/video_server.py [--port 8089] [--catalog PATH] [--api-key KEY]
import argparse
import json
import os
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

API_KEY = "lvvm-stub-7f3c21"  # the key the app's native library returns
PAGE = 6  # page size of the short-video feeds
CATALOG = {}


def newest(items):
    return sorted(items, key=lambda x: x["created"], reverse=True)


def popular(items):
    return sorted(items, key=lambda x: x["downloads"], reverse=True)


class Handler(BaseHTTPRequestHandler):
    def log_message(self, *args):
        pass

    def send_json(self, obj, status=200):
        body = json.dumps(obj).encode()
        self.send_response(status)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def url(self, path):
        return "http://" + self.headers.get("Host", "127.0.0.1") + "/" + path

    def parts(self):
        return [p for p in urlparse(self.path).path.split("/") if p]

    def form(self):
        raw = self.rfile.read(int(self.headers.get("Content-Length") or 0)).decode()
        return {k: v[0] for k, v in parse_qs(raw, keep_blank_values=True).items()}

    def clips(self, category):
        return [c for c in CATALOG["clips"] if c["category"] == category]

    def do_GET(self):
        parts = self.parts()
        if parts == ["latest-release"]:
            return self.send_json({"data": CATALOG["latest_release"]})
        if len(parts) == 6 and parts[0] in ("popular", "recent", "social") and parts[5] == "no":
            return self.feed(parts[0], parts[1], parts[2])
        self.send_json({"message": "not found"}, 404)

    def do_POST(self):
        parts = self.parts()
        if parts == ["videos"]:
            return self.videos(self.form())
        if len(parts) == 1 and parts[0] in ("short", "funny", "hot"):
            return self.category(parts[0], self.form())
        self.send_json({"message": "not found"}, 404)

    def videos(self, f):
        if f.get("api_key") != API_KEY:
            return self.send_json({"message": "invalid api key"}, 401)
        try:
            skip, limit = int(f.get("skip") or 0), int(f.get("limit") or 10)
            order = int(f.get("order_by") or 2)
        except ValueError:
            return self.send_json({"message": "bad request"}, 400)
        items = CATALOG["effects"]
        search = (f.get("search") or "").lower()
        if search:
            items = [e for e in items if search in e["name"].lower()]
        items = newest(items) if order == 1 else popular(items)
        data = [dict(e, image_url=self.url(e["image_url"]), video_url=self.url(e["video_url"]))
                for e in items[skip:skip + limit]]
        self.send_json({"data": data})

    def category(self, name, f):
        try:
            page = int(f.get("page") or 0)
        except ValueError:
            return self.send_json({"message": "bad request"}, 400)
        tag = (f.get("tags") or "").lower()
        items = [c for c in newest(self.clips(name)) if not tag or tag in [t.lower() for t in c["tags"]]]
        self.send_json({"items": [{"title": c["title"], "pic": self.url(c["userimage"]),
                                   "firstname": c["user"], "video_thumb": self.url(c["thumb"]),
                                   "video_url": self.url(c["video"])}
                                  for c in items[page * PAGE:(page + 1) * PAGE]]})

    def feed(self, kind, page, sort):
        if not page.isdigit() or sort not in ("created", "downloads"):
            return self.send_json({"message": "bad request"}, 400)
        items = self.clips("social" if kind == "social" else "short")
        items = newest(items) if sort == "created" else popular(items)
        key = "thumbnail" if kind == "social" else "image"
        page = int(page)
        self.send_json([{"title": c["title"], "userimage": self.url(c["userimage"]), "user": c["user"],
                         key: self.url(c["thumb"]), "video": self.url(c["video"])}
                        for c in items[page * PAGE:(page + 1) * PAGE]])


def main():
    global API_KEY, CATALOG
    ap = argparse.ArgumentParser(description="Stub video server")
    ap.add_argument("--port", type=int, default=8089)
    ap.add_argument("--catalog", default=os.path.join(os.path.dirname(os.path.abspath(__file__)), "catalog.json"))
    ap.add_argument("--api-key", default=API_KEY)
    args = ap.parse_args()
    API_KEY = args.api_key
    with open(args.catalog, encoding="utf-8") as fh:
        CATALOG = json.load(fh)
    server = ThreadingHTTPServer(("127.0.0.1", args.port), Handler)
    print("video server listening on http://127.0.0.1:%d/" % args.port, flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass


if __name__ == "__main__":
    main()
