"""Stand-in for the app's hosts, as its http(s) proxy: files from www/HOST/PATH, and the API of
www.portal.example/api/ over data.json. Usage: server.py PORT"""
import json
import os
import ssl
import sys
import uuid
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qsl, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
with open(os.path.join(HERE, "data.json"), encoding="utf-8") as f:
    DATA = json.load(f)
SESSIONS = {}
TLS = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
TLS.load_cert_chain(os.path.join(HERE, "../target/tls.pem"))


class Refused(Exception):
    pass


def login(user, form, token):
    found = [u for u in DATA["users"] if form.get("account") == u["account"] and form.get("password") == u["password"]]
    if not form.get("account") or not form.get("password"):
        raise Refused("账号和密码不能为空")
    if not found:
        raise Refused("账号或密码错误")
    token = uuid.uuid4().hex
    SESSIONS[token] = found[0]
    projects = [{"id": p, "name": DATA["projects"][p]} for p in found[0]["projects"]]
    return {"data": dict(found[0], password=None, projects=projects, token=token)}


def logout(user, form, token):
    del SESSIONS[token]
    return {}


def password(user, form, token):
    if user["password"] != form.get("oldPassword"):
        raise Refused("原密码错误")
    user["password"] = form.get("newPassword")
    return {}


def records(user, form, token):
    return {"data": [{"project": {"id": r["project"], "name": DATA["projects"][r["project"]]},
                      "value": {"problem": r["problem"]}} for r in DATA["records"]
                     if r["project"] in user["projects"] and form.get("time", r["time"]) == r["time"]
                     and form.get("stage", r["stage"]) == r["stage"]]}


def problem(user, form, token):
    for record in DATA["records"]:
        for item in record["problem"]:
            if item["id"] == form.get("id") and record["project"] in user["projects"]:
                item["fixed"] = form.get("fixed") == "true"
                return {"fixed": item["fixed"]}
    raise Refused("问题不存在")


API = {"/api/login": login, "/api/logout": logout, "/api/password": password,
       "/api/inspector/record": records, "/api/inspector/problem": problem}


class Handler(BaseHTTPRequestHandler):
    def answer(self, form):
        url = urlsplit(self.path)
        host = self.headers["Host"]
        path = os.path.join(HERE, "www", host, url.path[1:])
        status, body = 200, b"not found"
        if host == "www.portal.example" and url.path in API:
            token = self.headers.get("token", "")
            try:
                if token not in SESSIONS and url.path != "/api/login":
                    raise Refused("请先登录")
                reply = {"code": 0, **API[url.path](SESSIONS.get(token), dict(parse_qsl(url.query), **form), token)}
            except Refused as e:
                reply = {"code": 1, "errorMsg": str(e)}
            body = json.dumps(reply, ensure_ascii=False).encode()
        elif os.path.isfile(path):
            with open(path, "rb") as f:
                body = f.read()
        else:
            status = 404
        self.send_response(status)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def do_CONNECT(self):
        self.send_response(200)
        self.end_headers()
        self.request = TLS.wrap_socket(self.request, server_side=True)
        self.setup()
        self.handle_one_request()

    def do_GET(self):
        self.answer({})

    def do_POST(self):
        self.answer(dict(parse_qsl(self.rfile.read(int(self.headers["Content-Length"])).decode())))


if __name__ == "__main__":
    ThreadingHTTPServer(("127.0.0.1", int(sys.argv[1])), Handler).serve_forever()
